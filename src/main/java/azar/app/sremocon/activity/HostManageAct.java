/*
 * Screen for choosing, scanning for, adding, editing and removing remote hosts, and for sending
 * power commands to them. onCreate builds a list that binds RemoteHostProfile rows and a three-tab
 * view: tab 0 shows the saved hosts from the shared HostManager, tab 1 clears the list and starts
 * a scan whose detections are posted through the handler and appended, and tab 2 opens
 * HostProfileAct for a new host. Tapping a saved host makes it current in HostManager and Agency
 * and closes the screen; a long press opens a balloon to set it as default, edit or delete it.
 * onStop stops any scan and saves the host list.
 */
package azar.app.sremocon.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import az.and.util.ContextUtil;
import az.and.view.ListView;
import az.util.NetworkUtil;

import azar.app.sremocon.Agency;
import azar.app.sremocon.BalloonDialog;
import azar.app.sremocon.Configuration;
import azar.app.sremocon.HostManager;
import azar.app.sremocon.Message;
import azar.app.sremocon.Util;
import azar.app.sremocon.drawable.ListIconDrawable;
import azar.app.sremocon.drawable.ListItemBackgroundDrawable;
import azar.app.sremocon.func.Monitor;
import azar.app.sremocon.func.Power;
import azar.app.sremocon.item.ItemClickListener;
import azar.app.sremocon.item.RemoteHostProfile;
import azar.app.sremocon.view.TitledTabView;
import azar.app.sremocon.view.ViewProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HostManageAct extends AbstractActivity 
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Created with the activity, so it posts to the thread that builds the activity; scan results
	 * go through it so the list is changed only there.
	 */
	Handler handler = new Handler();
	View itemView;
	/**
	 * Both balloons are rebuilt on each long press or power click and kept in fields so the
	 * listeners inside them can dismiss them.
	 */
	BalloonDialog balloon;
	BalloonDialog powerBalloon;
	ListView<RemoteHostProfile> listView;
	TitledTabView tabView;
	Power powerFunc = new Power();
	Monitor screenFunc = new Monitor();

	
	/**
	 * Resource ids looked up by name in onCreate; they stay -1 until then, and makeView and bind
	 * read them, so onCreate must set them before any row is built.
	 */
	static int hostItemRes = -1;
	static int iconRes = -1;
	static int btnRes = -1;
	static int titleRes = -1;
	static int addrRes = -1;
	static int btnSwitchRes = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		hostItemRes = ContextUtil.getLayoutId(this, "item_host");
		iconRes = ContextUtil.getResourceId(this, "id", "icon");
		btnRes = ContextUtil.getResourceId(this, "id", "btn");
		titleRes = ContextUtil.getResourceId(this, "id", "name");
		addrRes = ContextUtil.getResourceId(this, "id", "addr");
		btnSwitchRes = ContextUtil.getResourceId(this, "id", "btnSwitch");

		// makeView installs a ListIconDrawable as each icon's background, and bind later casts
		// that background back, so bind works only on views created by makeView.
		listView = new ListView<RemoteHostProfile>(this) {
			@Override
			public void bind(View view, RemoteHostProfile item) {
				ImageView icon = (ImageView)view.findViewById(iconRes);
				ImageView btn = (ImageView)view.findViewById(btnRes);
				TextView title = (TextView)view.findViewById(titleRes);
				TextView addr = (TextView)view.findViewById(addrRes);
				
				ListIconDrawable iconDrawable = (ListIconDrawable)(icon.getBackground());
				iconDrawable.setDefault(item.isDefault);
				iconDrawable.setIcon(item.getIcon());
				icon.setBackgroundDrawable(iconDrawable);
				// Clears any foreground image so only the background drawable draws the icon.
				icon.setImageBitmap(null);
				
				title.setText(item.name);
				
				// The current host is drawn in the selected text colour, compared with
				// RemoteHostProfile.equals; with no current host every row uses the normal colour.
				RemoteHostProfile currentHost = HostManager.getInstance().getCurrentHost();
				if ( currentHost != null ) {
					if ( item.equals(currentHost) ) {
						title.setTextColor(ViewProperties.itemSelectedTextColors);
					} else {
						title.setTextColor(ViewProperties.itemTextColors);
					}
				} else {
					title.setTextColor(ViewProperties.itemTextColors);
				}
				addr.setText(item.addr + ":" + item.port);

				// bind reads the tabView field, which is assigned only further down onCreate, so
				// rows must not be bound before it is set; saved hosts get the power button and
				// scanned hosts get the add button.
				btn.setVisibility(View.GONE);
				if ( tabView.getTabIndex() == 0 ) {
					btn.setVisibility(View.VISIBLE);
					btn.setImageResource(ContextUtil.getDrawableId(HostManageAct.this, "btn_power"));
					btn.setOnClickListener(new OnBtnClickListener(item, OnBtnClickListener.POWER));
				} else {
					btn.setVisibility(View.VISIBLE);
					btn.setImageResource(ContextUtil.getDrawableId(HostManageAct.this, "btn_add"));
					btn.setOnClickListener(new OnBtnClickListener(item, OnBtnClickListener.ADD));
				}
			}
			@Override
			public View makeView() {
				LayoutInflater inflater = LayoutInflater.from(this.getContext());
				View view = inflater.inflate(hostItemRes, null);
				view.setBackgroundDrawable(new ListItemBackgroundDrawable(Util.getBitmapResource(HostManageAct.this, "tile06")));
				ImageView icon = (ImageView)view.findViewById(iconRes);
				icon.setBackgroundDrawable(new ListIconDrawable());
				return view;
			}
		};
		listView.setLongClickable(true);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		tabView = new TitledTabView(this) {
			@Override
			public void onTab(int tabIdx) {
				if ( tabIdx == 0 ) {
					ArrayList<RemoteHostProfile> hosts = HostManager.getInstance().getHosts();
					listView.setList(hosts);
					// Showing the saved list stops any scan started from tab 1.
					HostManager.getInstance().stop();
				} else if ( tabIdx == 1 ) {
					// The list starts empty so it holds only hosts found by this scan.
					listView.setList(new ArrayList<RemoteHostProfile>());
					try {
						HostManager.getInstance().scan(new HostManager.OnScanListener() {
							@Override
							public void hostDetected(RemoteHostProfile host) {
								// The callback does not touch the list itself; it posts a
								// ScanReceiver so the append happens on the handler's thread.
								handler.post(new ScanReceiver(host));
							}}, true);
					} catch (IOException e) {//네트워크를 사용할 수 없는 경우
						// Only the stack trace is printed, so the scan tab just stays empty.
						e.printStackTrace();
					}
				} else if ( tabIdx == 2 ) {//add host
					// ACTION_NEW opens the profile screen for a new host with empty fields and the
					// configured server port.
					Intent intent = new Intent(HostManageAct.this, HostProfileAct.class);
					intent.putExtra("action", HostProfileAct.ACTION_NEW);
					intent.putExtra("host-name", "");
					intent.putExtra("host-addr", "");
					intent.putExtra("host-port", Configuration.svrPort);
					intent.putExtra("host-icon", "");				
					intent.putExtra("host-uid", "");
					intent.putExtra("host-password", "");
					HostManageAct.this.startActivityForResult( intent, 0 );
				}
			}
		};
		// Tabs are added in the order that gives the indexes 0, 1 and 2 tested in onTab, bind and
		// onItemClick.
		tabView.setTitle(Util.getString("title_pc"));
		tabView.addTab(Util.getString("cmd_pc_list"), listView);
		tabView.addTab(Util.getString("cmd_pc_scan"));
		tabView.addTab(Util.getString("cmd_pc_add"), false);
		tabView.selectTab(0);
		setContentView(tabView);
	}
	/**
	 * HostProfileAct is expected to return its action constant as the result code; any other code
	 * leaves the current tab as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A saved new or edited host returns to the saved host list so it shows the latest changes.
		if ( resultCode == HostProfileAct.ACTION_NEW || resultCode == HostProfileAct.ACTION_EDIT )
			tabView.selectTab(0);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Carries one detected host to the handler's thread and appends it to the list.
	 */
	class ScanReceiver implements Runnable {
		RemoteHostProfile host;
		public ScanReceiver(RemoteHostProfile host) {
			this.host = host;
		}
		@Override
		public void run() {
			listView.addItem(host);
		}
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {
		// Taps select a host only on the saved-host tab; on the scan tab they do nothing.
		if ( tabView.getTabIndex() == 0 ) {
			RemoteHostProfile host = (RemoteHostProfile)parent.getItemAtPosition(position);
			try {
				// If setCurrentHost throws, Agency is not updated, yet the screen still closes
				// because finish runs after the catch.
				HostManager.getInstance().setCurrentHost(host);
				Agency.getInstance().setHost(host);
			} catch (Message e) {
				e.printStackTrace();
			}
			finish();
		}
	}

	/**
	 * Builds a balloon with default, edit and delete actions, each bound to the pressed host;
	 * returning true consumes the long press so no tap follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
		itemView = view;
		final RemoteHostProfile host = (RemoteHostProfile)parent.getItemAtPosition(position);
		balloon = new BalloonDialog(this);
		ImageView icon = (ImageView)view.findViewById(iconRes);
		
		ImageView img = new ImageView(this);
		img.setImageResource(ContextUtil.getDrawableId(this, "btn_default"));
		img.setOnClickListener(new ItemClickListener<RemoteHostProfile>(host) {
			@Override
			public void onClick(RemoteHostProfile host) {
				HostManager.getInstance().setDefaultHost(host);
				balloon.dismiss();
				// Refreshing rebinds the rows so the default marker drawn by ListIconDrawable
				// moves to the new default host.
				listView.refresh();
			}});
		balloon.addView(img);
		
		ImageView img1 = new ImageView(this);
		img1.setImageResource(ContextUtil.getDrawableId(this, "btn_edit"));
		img1.setOnClickListener(new ItemClickListener<RemoteHostProfile>(host) {
			@Override
			public void onClick(RemoteHostProfile host) {
				// Edit passes every stored field, including uid, password and MAC, so the profile
				// screen opens filled in.
				Intent intent = new Intent(HostManageAct.this, HostProfileAct.class);
				intent.putExtra("action", HostProfileAct.ACTION_EDIT);
				intent.putExtra("host-name", host.name);
				intent.putExtra("host-addr", host.addr);
				intent.putExtra("host-port", host.port);
				intent.putExtra("host-icon", host.iconPath);				
				intent.putExtra("host-uid", host.uid);
				intent.putExtra("host-password", host.password);
				intent.putExtra("host-mac", host.macAddr);
				balloon.dismiss();
				HostManageAct.this.startActivityForResult( intent, 0 );
			}});
		balloon.addView(img1);
		
		ImageView img2 = new ImageView(this);
		img2.setImageResource(ContextUtil.getDrawableId(this, "btn_delete"));
		img2.setOnClickListener(new ItemClickListener<RemoteHostProfile>(host) {
			@Override
			public void onClick(RemoteHostProfile host) {
				// The host's icon file is deleted before the host is removed, and the list is
				// refreshed to drop the row.
				if ( host.iconPath != null ) {
					File file = new File(host.iconPath);
					file.delete();
				}
				HostManager.getInstance().removeHost(host);
				listView.refresh();
				balloon.dismiss();
			}});
		balloon.addView(img2);

		Rect rect = Util.getRelativeRect(icon, 2);
		// Anchors the balloon at the icon's right edge, halfway down; e.g. top 100 and bottom 140
		// give y 120.
		balloon.setPoint(rect.right, (rect.top + rect.bottom)/2 );
		balloon.show();
		return true;
	}
	
	@Override
	protected void onStop() {
		// Stops any running scan and saves the host list whenever the screen leaves view,
		// including after finish from a tap.
		HostManager.getInstance().stop();
		HostManager.getInstance().save();
		super.onStop();
	}
	
	/**
	 * Action for the button on each row: ADD opens a new-profile form filled from a scanned host,
	 * and POWER opens a balloon of six commands.
	 */
	class OnBtnClickListener implements View.OnClickListener {
		static final int ADD = 1;
		static final int POWER = 2;
		RemoteHostProfile host;
		int cmd = ADD;
		OnBtnClickListener(RemoteHostProfile host, int cmd) {
			this.host = host;
			this.cmd = cmd;
		}
		@Override
		public void onClick(View view) {
			if ( cmd == ADD ) {
				Intent intent = new Intent(HostManageAct.this, HostProfileAct.class);
				intent.putExtra("action", HostProfileAct.ACTION_NEW);
				intent.putExtra("host-name", host.name);
				intent.putExtra("host-addr", host.addr);
				intent.putExtra("host-port", host.port);
				intent.putExtra("host-icon", host.iconPath);				
				// The uid and password are left empty for the user to enter, while name, address,
				// port, icon and MAC come from the scan.
				intent.putExtra("host-uid", "");
				intent.putExtra("host-password", "");
				intent.putExtra("host-mac", host.macAddr);
				HostManageAct.this.startActivityForResult( intent, 0 );
			} else if ( cmd == POWER ) {
				powerBalloon = new BalloonDialog(HostManageAct.this, BalloonDialog.DIRECTION_TOP);
				ImageView icon = (ImageView)view;
				
				ImageView img0 = new ImageView(HostManageAct.this);
				img0.setImageResource(ContextUtil.getDrawableId(HostManageAct.this, "btn_monitoroff"));
				img0.setOnClickListener(new ItemClickListener<RemoteHostProfile>(host) {
						@Override
						public void onClick(RemoteHostProfile host) {
						powerBalloon.dismiss();
							try {
								// Each command is written through the shared Agency; a Message
								// thrown on failure is shown with processError.
								Agency.getInstance().writeFunc(screenFunc.screenOff());
							} catch (Message e) {
								processError(e);
							}
					}});
				powerBalloon.addView(img0);
				
				ImageView img1 = new ImageView(HostManageAct.this);
				img1.setImageResource(ContextUtil.getDrawableId(HostManageAct.this, "btn_logoff"));
				img1.setOnClickListener(new ItemClickListener<RemoteHostProfile>(host) {
						@Override
						public void onClick(RemoteHostProfile host) {
						powerBalloon.dismiss();
							try {
								Agency.getInstance().writeFunc(powerFunc.logOff());
							} catch (Message e) {
								processError(e);
							}
					}});
				powerBalloon.addView(img1);
				
				ImageView img2 = new ImageView(HostManageAct.this);
				img2.setImageResource(ContextUtil.getDrawableId(HostManageAct.this, "btn_suspend"));
				img2.setOnClickListener(new ItemClickListener<RemoteHostProfile>(host) {
						@Override
						public void onClick(RemoteHostProfile host) {
						powerBalloon.dismiss();
							try {
								Agency.getInstance().writeFunc(powerFunc.suspend());
							} catch (Message e) {
								processError(e);
							}
					}});
				powerBalloon.addView(img2);
				
				ImageView img3 = new ImageView(HostManageAct.this);
				img3.setImageResource(ContextUtil.getDrawableId(HostManageAct.this, "btn_hibernates"));
				img3.setOnClickListener(new ItemClickListener<RemoteHostProfile>(host) {
						@Override
						public void onClick(RemoteHostProfile host) {
						powerBalloon.dismiss();
							try {
								Agency.getInstance().writeFunc(powerFunc.hibernates());
							} catch (Message e) {
								processError(e);
							}
					}});
				powerBalloon.addView(img3);
				
				ImageView img4 = new ImageView(HostManageAct.this);
				img4.setImageResource(ContextUtil.getDrawableId(HostManageAct.this, "btn_poweroff"));
				img4.setOnClickListener(new ItemClickListener<RemoteHostProfile>(host) {
						@Override
						public void onClick(RemoteHostProfile host) {
						powerBalloon.dismiss();
							try {
								Agency.getInstance().writeFunc(powerFunc.powerOff());
							} catch (Message e) {
								processError(e);
							}
					}});
				powerBalloon.addView(img4);

				ImageView img5 = new ImageView(HostManageAct.this);
				img5.setImageResource(ContextUtil.getDrawableId(HostManageAct.this, "btn_poweron"));
				img5.setOnClickListener(new ItemClickListener<RemoteHostProfile>(host) {
						@Override
						public void onClick(RemoteHostProfile host) {
						powerBalloon.dismiss();
							// Wake-on-LAN is tried only when the host has a MAC of exactly six
							// bytes; otherwise the user is told that no MAC is stored.
							if ( host.macAddr != null && host.macAddr.length == 6 ) {
								NetworkUtil.sendMagicPacket(host.macAddr);
							} else {
								showMessage(HostManageAct.this, Util.getString("err_host_no_mac"));
							}
					}});
				powerBalloon.addView(img5);

				Rect rect = Util.getRelativeRect(icon, 2);
				// Anchors the balloon at the button's horizontal centre and bottom edge; e.g. left
				// 300 and right 340 give x 320.
				powerBalloon.setPoint((rect.left + rect.right)/2, rect.bottom );
				powerBalloon.show();
			}
		}
	}	
}
