package azar.app.sremocon.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import az.and.view.Progressbar;
import az.and.util.ContextUtil;

import azar.app.sremocon.Agency;
import azar.app.sremocon.BalloonDialog;
import azar.app.sremocon.Message;
import azar.app.sremocon.ProgressConnectionHandler;
import azar.app.sremocon.TaskManager;
import azar.app.sremocon.Util;
import azar.app.sremocon.drawable.ListIconDrawable;
import azar.app.sremocon.drawable.ListItemBackgroundDrawable;
import azar.app.sremocon.func.TaskFunc;
import azar.app.sremocon.item.ItemClickListener;
import azar.app.sremocon.item.TaskItem;
import azar.app.sremocon.view.TitledListView;

public class TaskManageAct extends AbstractActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	Progressbar progress;
	TaskFunc taskFunc = new TaskFunc();
	/**
	 * Resource ids are looked up by name at runtime and kept in static fields, which the list item
	 * code reads.
	 */
	static int taskItemRes = -1;
	static int iconRes = -1;
	static int titleRes = -1;
	static int classNameRes = -1;
	static int btnSwitchRes = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		progress = new Progressbar(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		taskItemRes = ContextUtil.getResourceId(this, "layout", "item_task");
		iconRes = ContextUtil.getResourceId(this, "id", "icon");
		titleRes = ContextUtil.getResourceId(this, "id", "name");
		classNameRes = ContextUtil.getResourceId(this, "id", "className");
		btnSwitchRes = ContextUtil.getResourceId(this, "id", "btnSwitch");
        
		listView = new TitledListView<TaskItem>(this) {
			@Override
			public void bind(View view, TaskItem item) {
				ImageView icon = (ImageView)view.findViewById(iconRes);
				TextView title = (TextView)view.findViewById(titleRes);
				TextView className = (TextView)view.findViewById(classNameRes);
				ListIconDrawable iconDrawable = (ListIconDrawable)icon.getBackground();
				iconDrawable.setIcon(item.getIcon());
				title.setText(item.name);
				className.setText(item.className);
			}
			@Override
			public View makeView() {
				View view = LayoutInflater.from(getContext()).inflate(taskItemRes, null);
				view.setBackgroundDrawable(new ListItemBackgroundDrawable(Util.getBitmapResource(TaskManageAct.this, "tile06")));
				ImageView icon = (ImageView)view.findViewById(iconRes);
				icon.setImageDrawable(null);
				icon.setBackgroundDrawable(new ListIconDrawable(1.5f));
				return view;
			}
		};
        listView.setLongClickable(true);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setTitle(Util.getString("title_taskmgr"));

        setContentView(listView);
        // Loads the task list in the background; HandlerRunnable shows the result on the handler's
        // thread.
        TaskManager.getInstance().getList(new HandlerRunnable().build(this));

        listView.setOnClickListener(this);
    }
    
    private class HandlerRunnable extends ProgressConnectionHandler {

    	@Override
    	public void run() {
    		super.run();
    		// getState comes from ProgressConnectionHandler; only the failure and data states are
    		// handled.
    		switch (getState()) {
    		case STATE_ERROR:
    			processError(TaskManageAct.this, message);
    			break;
    		case STATE_COMPLETE: // task list received
    			listView.setList(TaskManager.getInstance().getTaskList());
    			break;
    		default:
    			break;
    		}
    	}
    	

        /**
         * Gives a fresh handler for each request, so one HandlerRunnable isn't reused across
         * connections.
         */
        @Override
        public Agency.ConnectionHandler createInstance(Handler handler) {
        	HandlerRunnable runnable = new HandlerRunnable();
            return runnable.build(handler);
        	
        }
        
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    TitledListView<TaskItem> listView;

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    	TaskItem task = (TaskItem)adapter.getItemAtPosition(position);
    	task.onClick(view);
	}
    
    @Override
    public void onClick(View view) {

    }

	BalloonDialog balloon;
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int position,
			long id) {

    	TaskItem item = (TaskItem)adapter.getItemAtPosition(position);
		ImageView icon = (ImageView)view.findViewById(iconRes);
		
		balloon = new BalloonDialog(this);
		balloon.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView img = new ImageView(this);
		img.setImageResource(ContextUtil.getDrawableId(this, "btn_min"));
		img.setOnClickListener(new ItemClickListener<TaskItem>(item) {
			@Override
			public void onClick(TaskItem t) {
				try {
					// dismiss() runs in both try and finally; the one in finally closes the
					// balloon even when the call throws.
					taskFunc.minimize(t.hWnd);
					balloon.dismiss();
				} catch (Message e) {
					e.printStackTrace();
				} finally {
					balloon.dismiss();
				}
			}
		});
		balloon.addView(img);
		img = new ImageView(this);
		img.setImageResource(ContextUtil.getDrawableId(this, "btn_restore"));
		img.setOnClickListener(new ItemClickListener<TaskItem>(item) {
			@Override
			public void onClick(TaskItem t) {
				try {
					taskFunc.restore(t.hWnd);
					balloon.dismiss();
				} catch (Message e) {
					e.printStackTrace();
				} finally {
					balloon.dismiss();
				}
			}
		});
		balloon.addView(img);
		img = new ImageView(this);
		img.setImageResource(ContextUtil.getDrawableId(this, "btn_max"));
		img.setOnClickListener(new ItemClickListener<TaskItem>(item) {
			@Override
			public void onClick(TaskItem t) {
				try {
					taskFunc.maximize(t.hWnd);
					balloon.dismiss();
				} catch (Message e) {
					e.printStackTrace();
				} finally {
					balloon.dismiss();
				}
			}
		});
		balloon.addView(img);
		img = new ImageView(this);
		img.setImageResource(ContextUtil.getDrawableId(this, "btn_close"));
		// This button closes the balloon and reloads the task list; it does not close the task.
		img.setOnClickListener(new ItemClickListener<TaskItem>(item) {
			@Override
			public void onClick(TaskItem obj) {
				balloon.dismiss();
				TaskManager.getInstance().getList(new HandlerRunnable().build(TaskManageAct.this));
			}
		});
		balloon.addView(img);
		
		// The balloon points at the middle of the item's icon's right edge.
		Rect rect = Util.getRelativeRect(icon, 2);
		balloon.setPoint(rect.right, (rect.top + rect.bottom)/2);
		
		balloon.show();
		return true;
	}


}
