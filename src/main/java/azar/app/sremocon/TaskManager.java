package azar.app.sremocon;

import android.os.Handler;

import azar.app.sremocon.func.TaskFunc;
import azar.app.sremocon.func.TaskList;
import azar.app.sremocon.item.TaskItem;

import java.io.IOException;
import java.util.ArrayList;

public class TaskManager{

	/**
	 * Task list cache lifetime in milliseconds.
	 */
	static final int TASKLIST_LIFETIME = 10000;
	
	long 				lastLoaded;
	static TaskManager 	instance;
	
	TaskList			taskList = new TaskList();
	TaskFunc			switchFunc = new TaskFunc('S');
	
	ArrayList<TaskItem> tasks;
	Agency.ConnectionHandler 	connectionHandler = null;

	public static TaskManager getInstance(){
		
		if( instance == null ){
		
			instance = new TaskManager();
		}
		
		return instance;
	}
	
	public void getList(Agency.ConnectionHandler connectionHandler){

		long curTime = System.currentTimeMillis();
		
		// A list fetched within the last 10 s is reused and the caller is told it is complete at once.
		if( tasks != null && curTime - lastLoaded <= TASKLIST_LIFETIME ){
			
			connectionHandler.postState(Agency.ConnectionHandler.STATE_COMPLETE, Agency.RESULT_OK);
		}else{
		
			// Stamped at request time, so a second call within 10 s while the first is pending
			// reports completion with tasks still null.
			lastLoaded = System.currentTimeMillis();
			
			this.connectionHandler = connectionHandler;
			
			Agency.getInstance().writeFuncAsync(taskList, defaultTaskListReceivedHandler);
		}
	}

	public boolean isTaskListExpired(){
		
		long curTime = System.currentTimeMillis();
		
		if( tasks == null || curTime - lastLoaded > TASKLIST_LIFETIME ){
			return true;
		}
		else return false;
	}
	
	/**
	 * Indexes refer to the last received list; out-of-range indexes do nothing.
	 */
	public void switchTo(int idx) throws IOException, Message{
		
		if( tasks != null && tasks.size() > idx ){
			
			Agency.getInstance().writeFunc(switchFunc.switchTo(tasks.get(idx).hWnd));
		}
	}	
	
	/**
	 * Copies the received list into tasks, then forwards the state to the caller's handler stored
	 * in getList.
	 */
	Agency.ConnectionHandler defaultTaskListReceivedHandler = new Agency.ConnectionHandler() {
		
		@Override
		public void postState(int state, int result){
			
			tasks = taskList.tasks;
			//completed receiving.
			//then call the real one which have been passed on this method. 
			connectionHandler.postState(state, result);
		}

		@Override
		public void postState(int state, Message message){
			connectionHandler.postState(state, message);
		}

		@Override
		public void run() {
			
		}
		
		@Override
		public Agency.ConnectionHandler createInstance(Handler handler) {
			return connectionHandler != null ? connectionHandler.createInstance(handler) : null;
		}
	};
	
	public ArrayList<TaskItem> getTaskList(){
		return tasks;
	}
}
