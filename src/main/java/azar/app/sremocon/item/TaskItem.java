/*
 * Represents one window of the remote PC, read from the connection, and asks the PC to switch to
 * it when its row is clicked. receive reads the name, class name, a four-byte handle and optional
 * icon bytes, in that order. The handle, as hex, is the item's identity and the argument of the
 * switch command.
 */
package azar.app.sremocon.item;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;

import az.util.Util;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Message;
import azar.app.sremocon.StreamUtil;
import azar.app.sremocon.func.TaskFunc;

import java.io.IOException;
import java.io.InputStream;

public class TaskItem extends Item implements View.OnClickListener, IReceivedItem {
	public byte[] hWnd;
	public String className;
	TaskFunc func = new TaskFunc('S'); 
	
	public TaskItem(InputStream is) throws IOException {		
		receive(is);
	}

	@Override
	public void onClick(View v) {
		try {
			Agency.getInstance().writeFunc(func.switchTo(hWnd));
		} catch (Message e) {
			e.printStackTrace();
		}
	}

	@Override
	public void receive(InputStream is) throws IOException {
		hWnd = new byte[4];
		
		name = StreamUtil.readString(is);
		className = StreamUtil.readString(is);

		// Four bytes fill the handle that onClick sends back and getIdentity shows in hex.
		is.read(hWnd);
		
		byte[] data = StreamUtil.readBytes(is);
		if (data != null) {
			icon = BitmapFactory.decodeByteArray(data, 0,
					data.length);
		}
		
		// Marking the icon high-density makes Android scale it as such when drawing.
		if (icon != null)
			icon.setDensity(DisplayMetrics.DENSITY_HIGH);	
	}

	@Override
	public String getIdentity() {
		return Util.bytesToHexStr(hWnd);
	}
}
