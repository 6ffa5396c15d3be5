package azar.app.sremocon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import azar.app.sremocon.HostManager;
import azar.app.sremocon.Util;
import azar.app.sremocon.item.RemoteHostProfile;

/**
 * The form of one PC host. Action 1 adds a new host, action 2 edits the host named in
 * "host-name"; saving ends with the action as the result code.
 */
public class HostProfileAct extends AbstractActivity implements View.OnClickListener {
	public static final int ACTION_NEW = 1;
	public static final int ACTION_EDIT = 2;

	int action;
	String oldName;
	String iconPath;
	byte[] macAddr;

	EditText nameEdit, addrEdit, portEdit, uidEdit, passwordEdit;
	Button saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without an "action" extra the form adds a new host.
		action = intent.getIntExtra("action", ACTION_NEW);
		oldName = intent.getStringExtra("host-name");
		iconPath = intent.getStringExtra("host-icon");
		// Not shown in the form; the address is passed through unchanged to the saved host.
		macAddr = intent.getByteArrayExtra("host-mac");

		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		nameEdit = addField(form, "label_host_name", oldName, InputType.TYPE_CLASS_TEXT);
		addrEdit = addField(form, "label_host_addr", intent.getStringExtra("host-addr"), InputType.TYPE_CLASS_TEXT);
		// A missing port shows as "0", which parses and passes the checks below.
		portEdit = addField(form, "label_host_port", String.valueOf(intent.getIntExtra("host-port", 0)), InputType.TYPE_CLASS_NUMBER);
		uidEdit = addField(form, "label_host_uid", intent.getStringExtra("host-uid"), InputType.TYPE_CLASS_TEXT);
		passwordEdit = addField(form, "label_host_password", intent.getStringExtra("host-password"),
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		saveButton = new Button(this);
		saveButton.setText(Util.getString("cmd_save"));
		saveButton.setOnClickListener(this);
		form.addView(saveButton);

		ScrollView scroll = new ScrollView(this);
		scroll.addView(form);
		setContentView(scroll);
	}

	private EditText addField(LinearLayout form, String label, String value, int inputType) {
		TextView labelView = new TextView(this);
		labelView.setText(Util.getString(label));
		form.addView(labelView);
		EditText edit = new EditText(this);
		edit.setInputType(inputType);
		// A missing extra shows as an empty field instead of "null".
		edit.setText(value == null ? "" : value);
		form.addView(edit);
		return edit;
	}

	/**
	 * Saves the form; a host must have a name and an address and a port that is a number.
	 */
	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		String addr = addrEdit.getText().toString().trim();
		int port;
		try {
			// The port is checked first, so a bad port is reported even when name or address is
			// empty. Its range is not checked, so 0 or a negative number is accepted.
			port = Integer.parseInt(portEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			processError(Util.getString("err_host_port"));
			return;
		}
		if (name.length() == 0 || addr.length() == 0) {
			processError(Util.getString("err_host_form"));
			return;
		}
		HostManager manager = HostManager.getInstance();
		// An edit whose old name is no longer found falls back to adding a new host.
		RemoteHostProfile host = action == ACTION_EDIT && oldName != null ? manager.getHost(oldName) : null;
		boolean isNew = host == null;
		if (isNew) host = new RemoteHostProfile();
		host.name = name;
		host.addr = addr;
		host.port = port;
		// Unlike name and address, the user id is kept untrimmed.
		host.uid = uidEdit.getText().toString();
		// An empty icon path is kept as null, so the saved description never ends with an empty
		// field and the host parses back.
		host.iconPath = iconPath == null || iconPath.length() == 0 ? null : iconPath;
		host.setMacAddr(macAddr);
		try {
			// A saved host keeps no plain password, so an empty field keeps the encoded one.
			if (isNew || host.encodedPassword == null || passwordEdit.getText().length() > 0)
				host.setPassword(passwordEdit.getText().toString());
		} catch (Exception e) {
			// On an edit, the fields set above have already changed the host in memory, but
			// nothing is saved.
			processError(getApplicationContext(), "setPassword", e);
			return;
		}
		// An edited host came from getHost, so it is not added a second time.
		if (isNew) manager.addHost(host);
		manager.save();
		// The result code is the action, 1 or 2, not RESULT_OK.
		setResult(action);
		finish();
	}
}
