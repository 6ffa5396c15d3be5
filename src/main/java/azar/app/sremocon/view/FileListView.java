/*
 * Shows the remote host's drives, directories and files in a list, with a title bar above it and a
 * toolbar of home, up, favorites and drives buttons. Directory and drive listings are sent
 * asynchronously through Agency using the one shared FileList; HandlerRunnable reads that FileList
 * when the answer completes and updates the list, title, path and viewMode together. Favorites and
 * the home directory are kept in the "favorites" shared preferences and are read or written
 * without the host. The path field holds the shown directory, or a marker starting with "@" for
 * the drives and favorites lists, and the toolbar and long-press actions check it before acting.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.and.ui.Dialog;
import az.and.util.ContextUtil;
import az.and.view.ListView;
import az.and.view.SwipeHandler;

import azar.app.sremocon.Agency;
import azar.app.sremocon.BalloonDialog;
import azar.app.sremocon.Configuration;
import azar.app.sremocon.Message;
import azar.app.sremocon.ProgressConnectionHandler;
import azar.app.sremocon.Util;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.drawable.ListItemBackgroundDrawable;
import azar.app.sremocon.drawable.NickDrawable;
import azar.app.sremocon.drawable.theme.MetallicButton;
import azar.app.sremocon.drawable.theme.MetallicTitle;
import azar.app.sremocon.func.FileFunc;
import azar.app.sremocon.func.FileList;
import azar.app.sremocon.item.HostFile;
import azar.app.sremocon.item.ItemClickListener;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.FileListInfo;

import java.util.ArrayList;

public class FileListView extends RelativeLayout
	implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IRemoconView {
	/**
	 * Used only to run a clicked file on the host by its full path.
	 */
	FileFunc func = new FileFunc();
	/**
	 * One request object shared by every listing; HandlerRunnable reads its option, files and path
	 * back once a request completes.
	 */
	FileList fileList = new FileList();
	/**
	 * Loaded lazily from preferences and null until listFavorites, addFavorite or deleteFavorite
	 * runs; saveFavorites does nothing while it is null.
	 */
	ArrayList<HostFile> favorites;
	ConnectionHandler connectionHandler;
	
	TextView titlebar;
	LinearLayout toolbar;
	ListView<HostFile> fileListView;
	BalloonDialog balloon;
	/**
	 * Taken from the parent RemoconMainView on the first layout or the first toolbar touch; until
	 * then touches are not passed to it.
	 */
	SwipeHandler swipeChecker = null;
	
	/**
	 * Values of viewMode: bind shows item locations only in VIEW_FAVORITES, and the up button acts
	 * only in VIEW_DIR.
	 */
	final static int VIEW_DIR = 1;
	final static int VIEW_DRIVE = 2;
	final static int VIEW_FAVORITES = 3;
	
	/**
	 * Ids of the icon, name and description views in the item layout, looked up by name once in
	 * the constructor and used by bind and onItemLongClick.
	 */
	int iconRes;
	int nameRes;
	int descriptionRes;
	
	String path;
	FileListInfo info;
	
	/**
	 * Set together with path and the title each time a listing is shown.
	 */
	public int viewMode;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The parent is known only once the view is attached, so the swipe handler is fetched here
		// on the first layout and pointed at the parent view.
		if (swipeChecker == null && getParent() instanceof RemoconMainView) {
			swipeChecker = ((RemoconMainView)getParent()).swipeChecker;
			swipeChecker.setSwipeListener((RemoconMainView)getParent());
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Builds the title bar, the toolbar below it and the list below the toolbar, then asks for the
	 * home listing; the list is filled only when that answer arrives through HandlerRunnable.
	 */
	public FileListView(Context context, FileListInfo info, ConnectionHandler connectionHandler) {
		super(context);
		
		this.info = info;
		
		iconRes = ContextUtil.getResourceId(context, "id", "icon");
		nameRes = ContextUtil.getResourceId(context, "id", "name");
		descriptionRes =  ContextUtil.getResourceId(context, "id", "description");
		
		titlebar = new TextView(context);
		toolbar = new LinearLayout(context);
		
		// Fixed ids let the toolbar and list be placed BELOW these views in this RelativeLayout;
		// toolbar buttons reuse ids 0 to 3 inside the separate toolbar layout.
		titlebar.setId(41);
		toolbar.setId(42);
		
		toolbar.setBackgroundDrawable(new NickDrawable());
		
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		titlebar.setBackgroundDrawable(new MetallicTitle());
		titlebar.setTextSize(24);
		titlebar.setText("Text");
		params.setMargins(8, 10, 8, 10);
		titlebar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		titlebar.setPadding(4, 8, 4, 8);
		titlebar.setTypeface(Typeface.DEFAULT_BOLD);
		titlebar.setTextColor(0xFF222222);
		
		addView(titlebar, params);
		
		// New params, so the toolbar does not take the title bar's margins.
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		params.addRule(BELOW, titlebar.getId());
		
		params.setMargins(0, 0, 0, 6);
		
		toolbar.setPadding(4, 10, 4, 10);		
		addView(toolbar, params);
		
		// The list passes each touch to the swipe handler first and then handles it as usual, so
		// swipes reach the main view while the list still scrolls.
		fileListView = new ListView<HostFile>(context) {
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				if (swipeChecker != null)
					swipeChecker.onTouch(this, ev);
				return super.onTouchEvent(ev);
			}
			
			@Override
			public View makeView() {
				View view = LayoutInflater.from(getContext()).inflate(
						ContextUtil.getLayoutId(getContext(), "item_file"), null);
				view.setBackgroundDrawable(
						new ListItemBackgroundDrawable(Util.getBitmapResource(getContext(), "tile06")));
				return view;
			}
			
			@Override
			public void bind(View view, HostFile item) {
				TextView name = (TextView)view.findViewById(nameRes); 
				TextView description = (TextView)view.findViewById(descriptionRes);
				ImageView icon = (ImageView)view.findViewById(iconRes);
				
				name.setTextColor(ViewProperties.itemTextColors);
				
				if (item.type == HostFile.TYPE_DIR) {
					icon.setImageResource(ContextUtil.getDrawableId(getContext(), "ico_dir"));
				} else if (item.type == HostFile.TYPE_FILE) {
					if (item.name.endsWith(".mp3") || item.name.endsWith(".flac")
						|| item.name.endsWith(".ogg") || item.name.endsWith(".m3u")) {
						icon.setImageResource(ContextUtil.getDrawableId(getContext(), "ico_music2"));
					} else if (item.name.endsWith(".avi") || item.name.endsWith(".mpg")
							|| item.name.endsWith(".mpeg") || item.name.endsWith(".wmv")
							|| item.name.endsWith(".ts") || item.name.endsWith(".tp")) {
						icon.setImageResource(ContextUtil.getDrawableId(getContext(), "ico_movie"));
					} else if (item.name.endsWith(".mp4") || item.name.endsWith(".flv")
							|| item.name.endsWith(".mov") || item.name.endsWith(".asf")) {
						icon.setImageResource(ContextUtil.getDrawableId(getContext(), "ico_movie"));
					} else {
						icon.setImageResource(ContextUtil.getDrawableId(getContext(), "ico_file"));
					}
				} else if (item.type == HostFile.TYPE_DRIVE) {
					icon.setImageResource(ContextUtil.getDrawableId(getContext(), "ico_drive"));
				}
				
				// Only favorites show each item's location, since they come from different
				// directories; other lists set the description to null.
				if (viewMode == VIEW_FAVORITES)
					description.setText(item.getLocation());
				else
					description.setText(null);
				
				name.setText(item.name);
			}
		};
		
		fileListView.setLongClickable(true);
		fileListView.setOnItemClickListener(this);
		fileListView.setOnItemLongClickListener(this);
		
		// A failing request is shown through processError, so construction goes on and the rest of
		// the view is still built.
		try {
			listHome();
		} catch (Message msg) {
			AbstractActivity.processError(getContext(), msg);
		}
		
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(BELOW, toolbar.getId());
		params.setMargins(4, 0, 4, 10);
		fileListView.setLayoutParams(params);
		addView(fileListView);
		
		// The ids given here are the ones the two toolbar listeners branch on.
		addToolIcon(ContextUtil.getDrawableId(context, "ico_home"), 0);
		addToolIcon(ContextUtil.getDrawableId(context, "ico_cdp"), 1);
		
		// Favorites are left out for the lite product, which shifts the drive button left but keeps
		// its id at 3, since clicks are told apart by id, not by position.
		if (Configuration.product_class != Configuration.REMOPHONE_LITE)
			addToolIcon(ContextUtil.getDrawableId(context, "ico_fav"), 2);
		
		addToolIcon(ContextUtil.getDrawableId(context, "ico_drive"), 3);
	}
	
	/**
	 * Adds a square button of 48 dip to the toolbar; its id picks the action in both toolbar
	 * listeners.
	 */
	public void addToolIcon(int res, int id) {
		ImageView view = new ImageView(getContext());
		view.setBackgroundDrawable(new MetallicButton());
		view.setImageResource(res);
		view.setId(id);
		
		view.setLongClickable(true);
		view.setOnClickListener(toolbarClickListener);
		view.setOnLongClickListener(toolbarLongClickListener);
		
		view.setScaleType(ImageView.ScaleType.CENTER);
		
		int toolSize = (int)ContextUtil.dip2px(getContext(), 48);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toolSize, toolSize);
		params.setMargins(2, 0, 2, 0);
		toolbar.addView(view, params);
		
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The swipe handler is fetched here too, in case a toolbar touch comes before the
				// first layout.
				if (swipeChecker == null && getParent() instanceof RemoconMainView) {
					swipeChecker = ((RemoconMainView)getParent()).swipeChecker;
					swipeChecker.setSwipeListener((RemoconMainView)getParent());
				}
				
				// Returns true, which skips the button's own touch handling, only when a swipe
				// handler exists and its onTouch returns false; otherwise the touch goes on to the
				// button.
				return (swipeChecker != null && !swipeChecker.onTouch(v, event));
			}
		});
	}
	
	OnClickListener toolbarClickListener = new OnClickListener() {
		
		public void onClick(View v) {
			// Id 0 goes home, 1 goes up one level, 2 shows favorites and 3 shows drives.
			int idx = v.getId();
			try {
				if (idx == 0) listHome();
				else if (idx == 1) {
					// Up is ignored outside a directory listing and for "@" markers; from
					// "C:\Music\Rock" it lists "C:\Music".
					if (viewMode != VIEW_DIR || path == null || path.startsWith("@")) return;
					listDir(getParentPath(path));
				} else if (idx == 2) listFavorites();
				else if (idx == 3) listDrives();
			} catch (Message msg) {
				AbstractActivity.processError(getContext(), msg);
			}
		}
	};
	
	OnLongClickListener toolbarLongClickListener = new OnLongClickListener() {
		
		public boolean onLongClick(final View v) {
			// Stays false unless a confirm dialog is shown, so long presses on the up and drives
			// buttons are not consumed.
			boolean result = false;
			int idx = v.getId();
			if (idx == 0) {
				// Long press on home saves the shown directory as home; from the drives list it
				// clears home, so listHome shows drives again. Nothing is shown before a listing.
				if (path == null || "@FAVORITES".equals(path)) return false;
				Dialog.confirm(getContext(), null, "Set to home directory",
						new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							if (path.startsWith("@")) {
								setHomeDir(null);
							} else {
								setHomeDir(path);
							}
						}
					}
				});
				result = true;
			} else if (idx == 2) {
				// Nothing can be added before a listing or while favorites are shown.
				if (path == null || "@FAVORITES".equals(path)) return false;
				Dialog.confirm(getContext(), null, "Add to favorites",
						new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// Long press on the favorites button adds the shown directory as a
							// favorite: its parent path and its last path part, as list entries are.
							if (!path.startsWith("@")) {
								addFavorite(new HostFile(HostFile.TYPE_DIR, getParentPath(path), getPathName(path)));
							}
						}
					}
				});
				result = true;
			}
			return result;
		}
	};
	
	
	/**
	 * Drives and directories are listed from the host; any other item is run on the host. Failures
	 * here are only printed, while toolbar failures are shown through processError.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HostFile item = (HostFile)parent.getItemAtPosition(position);
		try {
			if (item.type == HostFile.TYPE_DRIVE) {
				listDir(item);
			} else if (item.type == HostFile.TYPE_DIR) {
				listDir(item);
			} else {
				func.executeFile(item.getPath());
			}
		} catch (Message msg) {
			msg.printStackTrace();
		}
	}
	
	/**
	 * Lists the item's full path.
	 */
	public void listDir(HostFile dir) throws Message {
		listDir(dir.getPath());
	}
	
	/**
	 * Sends the listing request built by fileList; the view changes only when HandlerRunnable sees
	 * the completed answer.
	 */
	public void listDir(String strPath) throws Message {
		Agency.getInstance().writeFuncAsync(fileList.listFile(strPath), new HandlerRunnable().build(getContext()));
	}
	
	public void listDrives() throws Message {
		Agency.getInstance().writeFuncAsync(fileList.listDrv(), new HandlerRunnable().build(getContext()));
	}
	
	/**
	 * Returns the last part after a backslash but keeps drive roots whole: "C:\Music\Rock" gives
	 * "Rock", "C:\" and "C:" stay as they are, and a path with no backslash is returned unchanged.
	 */
	public String getPathName(String path) {
		if (!path.endsWith(":\\") && !path.endsWith(":")) {
			int pIdx = path.lastIndexOf('\\');
			if (pIdx >= 0) path = path.substring(pIdx + 1);
		}
		return path;
	}
	
	/**
	 * Cuts at the last backslash and keeps the backslash on a drive root: "C:\Music\Rock" gives
	 * "C:\Music", "C:\Music" gives "C:\", and "C:\" gives "C:" plus "\" again, so going up stops
	 * at the root.
	 */
	public String getParentPath(String path) {
		int pIdx = path.lastIndexOf('\\');
		if (pIdx >= 0) {
			String pPath = path.substring(0, pIdx);
			if (pPath.endsWith(":")) path = pPath + "\\";
			else path = pPath;
		}
		return path;
	}
	
	/**
	 * Name of the parent directory: "C:\Music\Rock" gives "Music".
	 */
	public String getParentPathName(String path) {
		String pPath = getParentPath(path);
		
		return getPathName(pPath);
	}
	
	/**
	 * Handles the host's answer to a list request; an error is shown, a completed request fills
	 * the list.
	 */
	private class HandlerRunnable extends ProgressConnectionHandler {
		/**
		 * After the base handling, a completed 'L' answer is shown as a directory and a 'D' answer
		 * as drives; when files is null the current list, title and path stay as they were.
		 */
		public void run() {
			super.run();
			switch(getState()) {
			case STATE_ERROR:
				AbstractActivity.processError(getContext(), message);
				break;
			case STATE_COMPLETE:
				if (fileList.option == 'L') {
					
					if (fileList.files != null) {
						fileListView.setList(fileList.files);
						// The path comes from the answer held in fileList, so the title and the up
						// button follow what the host actually listed.
						path = fileList.path;
						// Each new listing starts scrolled to its first row.
						fileListView.setSelection(0);
						titlebar.setText(getPathName(fileList.path));
						viewMode = VIEW_DIR;
					}
					
				} else if (fileList.option == 'D') {
					if (fileList.files != null) {
						path = "@DRIVES";
						fileListView.setList(fileList.files);
						titlebar.setText("Drives");
						viewMode = VIEW_DRIVE;
					}
				}
				break;
			default:
				break;
			}
		}
		
		/**
		 * Returns a new HandlerRunnable built on the given handler, not this instance.
		 */
		public Agency.ConnectionHandler createInstance(Handler handler) {
			HandlerRunnable runnable = new HandlerRunnable();
			return runnable.build(handler);
		}
	}
	
	/**
	 * Rereads favorites from preferences each time, replacing the in-memory list, and shows them
	 * without asking the host.
	 */
	public void listFavorites() {
		favorites = loadFavorites();
		fileListView.setList(favorites);
		titlebar.setText("Favorites");
		viewMode = VIEW_FAVORITES;
		path = "@FAVORITES";
	}
	
	/**
	 * With no saved home directory, drives are listed instead.
	 */
	public void listHome() throws Message {
		String home = getHomeDir();
		if (home == null) {
			listDrives();
		} else {
			listDir(home);
		}
	}
	
	/**
	 * Entries are split on "|"; each one is a type character, then the name up to the first "/",
	 * then the path, so "tRock/C:\Music" gives type 't', name "Rock" and path "C:\Music". Entries
	 * shorter than two characters or with no "/" are skipped, and a missing preference gives an
	 * empty list.
	 */
	public ArrayList<HostFile> loadFavorites() {
		String favDesc = ContextUtil.getSharedPreference(getContext(), "favorites", "favorites", null);
		ArrayList<HostFile> favList = new ArrayList<HostFile>();
		
		if (favDesc != null) {
			String[] descArr = favDesc.split("\\|");
			
			for (int i = 0; i < descArr.length; i++) {
				String desc = descArr[i];
				if (desc.length() < 2) continue;
				char type = desc.charAt(0);
				int dIdx = desc.indexOf("/"); 
				if (dIdx >= 0) {
					String name = desc.substring(1, dIdx);
					String path = desc.substring(dIdx + 1);
					favList.add(new HostFile(type, path, name));
				}
				
			}
		}
		
		return favList;
	}
	
	/**
	 * Joins each favorite's getDescription() with "|" and no separator after the last one, under
	 * the key loadFavorites reads; an empty list stores an empty string.
	 */
	public void saveFavorites() {
		if (favorites == null) return;
		StringBuffer strBuff = new StringBuffer();
		for (int i = 0; i < favorites.size(); i++) {
			strBuff.append(favorites.get(i).getDescription());
			if (i < favorites.size() - 1) strBuff.append("|");
		}
		ContextUtil.setSharedPreference(getContext(), "favorites", "favorites", strBuff.toString());
	}
	
	/**
	 * Duplicates are not checked, so adding the same directory twice stores it twice.
	 */
	public void addFavorite(HostFile file) {
		if (favorites == null) favorites = loadFavorites();
		favorites.add(file);
		saveFavorites();
	}
	
	/**
	 * Written under the key getHomeDir and listHome read.
	 */
	public void setHomeDir(String path) {
		ContextUtil.setSharedPreference(getContext(), "favorites", "home", path);
	}
	
	public String getHomeDir() {
		return ContextUtil.getSharedPreference(getContext(), "favorites", "home", null);
	}
	
	/**
	 * Removes only the first entry that equals file, and saves even when nothing matched.
	 */
	public void deleteFavorite(HostFile file) {
		if (favorites == null) favorites = loadFavorites();
		for (int i = 0; i < favorites.size(); i++) {
			if (file.equals(favorites.get(i))) {
				favorites.remove(i);
				break;
			}
		}
		saveFavorites();
	}
	
	/**
	 * Shows a balloon beside the pressed item's icon with one button: delete while favorites are
	 * shown; otherwise set home, or outside the lite product add to favorites instead.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		HostFile file = (HostFile)parent.getItemAtPosition(position);
		
		balloon = new BalloonDialog(getContext(), BalloonDialog.DIRECTION_LEFT);
		ImageView icon = (ImageView)view.findViewById(iconRes);
		
		ImageView img = new ImageView(getContext());
		if (viewMode == VIEW_FAVORITES) {
			img.setImageResource(ContextUtil.getDrawableId(getContext(), "btn_delete"));
			img.setOnClickListener(new ItemClickListener<HostFile>(file) {
				public void onClick(HostFile file) {
					deleteFavorite(file);
					balloon.dismiss();
					// The favorites list is shown again so the deleted entry disappears.
					listFavorites();
				}
			});
		} else {
			img.setImageResource(ContextUtil.getDrawableId(getContext(), "btn_home"));
			img.setOnClickListener(new ItemClickListener<HostFile>(file) {
				public void onClick(HostFile file) {
					setHomeDir(file.getPath());
					balloon.dismiss();
				}
			});
			if (Configuration.product_class != Configuration.REMOPHONE_LITE) {
				img = new ImageView(getContext());
				img.setImageResource(ContextUtil.getDrawableId(getContext(), "btn_favorite"));
				img.setOnClickListener(new ItemClickListener<HostFile>(file) {
					public void onClick(HostFile file) {
						addFavorite(file);
						balloon.dismiss();
					}
				});
			}
		}
		
		balloon.addView(img);
		Rect rect = Util.getRelativeRect(icon, 2);
		// The balloon points at the right edge of the icon, halfway down it.
		balloon.setPoint(rect.right, (rect.top + rect.bottom) / 2);
		balloon.show();
		// Returning true marks the long press as handled.
		return true;
	}

	/**
	 * The view has nothing to start, stop, destroy or scale; it acts only on user input and
	 * listing answers.
	 */
	public void start() {
	}

	public void stop() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
	}

	@Override
	public AbsViewInfo getViewInfo() {
		// The info passed to the constructor.
		return info;
	}
}
