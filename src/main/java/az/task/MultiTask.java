package az.task;

/**
 * 複数スレッドで実行するtaskです
 *
 * <pre>
 * 基本型 ：
 *
 * 	try {
 * 		new MultiTask(3, 7200, 200) {
 *
 * 			public String getTaskName() {
 * 				return "任意のtask用ユーザ名";
 * 			}
 *
 * 			public Task getTask() {
 * 				if(完了範囲内){
 * 					return new Task() {
 * 						public void run() {
 * 							//任意のtaskを実行してください。
 * 						}
 * 					}
 * 				}
 * 				return null;
 * 			}
 * 		}.startTask();
 *
 * 	} catch (Exception e) {
 * 		e.printStackTrace();
 * 		System.exit(1);
 * 	}
 *
 * </pre>
 */
public abstract class MultiTask implements Runnable {
	/** task数 */
	public int taskNum = 3;

	/** 最大join()時間[sec] */
	public int joinMax = 60 * 60 * 2;

	/** 2つ目以降で最大join()時間[sec] */
	public int joinExtra = 200;

	/** task情報 */
	TaskRunnable[] tasks = null;

	/**
	 * Constructor
	 * @param taskNum task数
	 * @param joinMax 最大join()時間[sec]
	 * @param joinExtra 2つ目以降で最大join()時間[sec]
	 */
	public MultiTask(int taskNum, int joinMax, int joinExtra) {
		// joinMax and joinExtra are seconds; startTask multiplies them by 1000.
		this.taskNum = taskNum;
		this.joinMax = joinMax;
		this.joinExtra = joinExtra;
	}

	/**
	 * 複数スレッドを開始します
	 */
	public void startTask() throws Exception {

		// task配列の作成
		tasks = new TaskRunnable[taskNum];

		Thread[] threads = new Thread[taskNum];
		int cnt = 0;

		// 複数スレッドの開始
		for (cnt = 0; cnt < tasks.length; cnt++) {
			// Every thread gets the same getTaskName() with its index appended, e.g. "job 0", "job
			// 1".
			tasks[cnt] = new TaskRunnable(getTaskName() + " " + cnt);
		}
		for (cnt = 0; cnt < threads.length; cnt++) {
			threads[cnt] = new Thread(tasks[cnt]);
		}
		for (cnt = 0; cnt < threads.length; cnt++) {
			threads[cnt].start();
		}
		for (cnt = 0; cnt < threads.length; cnt++) {
			// The first join waits up to joinMax and the rest only joinExtra each, since those
			// threads ran meanwhile. Example: 3, 7200, 200 wait at most 7600 seconds. A zero wait
			// makes join wait forever. Values over 2147483 overflow int, and a negative result
			// makes join throw IllegalArgumentException.
			threads[cnt].join(((cnt == 0) ? joinMax : joinExtra) * 1000);
		}

		// thrown exception
		for (cnt = 0; cnt < tasks.length; cnt++) {
			// Exceptions are checked before liveness, and only the first failing task in index
			// order is rethrown.
			if (tasks[cnt].except != null) {
				throw tasks[cnt].except;
			}
		}

		// still alive
		for (cnt = 0; cnt < threads.length; cnt++) {
			// Threads that outlived their wait keep running; this exception does not stop them.
			if (threads[cnt].isAlive()) {
				throw new Exception("Thread '" + tasks[cnt].getName()
						+ "' was not finished yet.");
			}
		}
	}

	/**
	 * task名を返します
	 */
	public abstract String getTaskName();

	/**
	 * taskを返します
	 */
	public abstract Task getTask();

	/**
	 * 複数スレッドで実行する内容を定義します
	 */
	public static interface Task {
		public void run();
	};

	/**
	 * 各スレッドのtask情報を保持します
	 */
	class TaskRunnable implements Runnable {
		/** thrown exception */
		public Exception except = null;

		/** task name */
		public String name = null;

		/** run()のloopフラグ */
		public boolean loopFlag = true;

		/**
		 * Constructor
		 */
		public TaskRunnable(String name) {
			this.name = name;
		}

		/**
		 * task名を取得します
		 */
		public String getName() {
			return name;
		}

		/**
		 * taskを実行します
		 */
		public void run() {
			while (loopFlag) {
				// All threads call getTask concurrently, so it must be thread-safe and return null
				// once no work is left. A null ends only this thread.
				Task task = getTask();
				if (task == null) {
					break;
				}

				try {
					// Only Exception is caught; an Error ends the thread unrecorded.
					task.run();
				} catch (Exception e) {
					// startTask hands it on to its caller
					except = e;
					// A failing task stops only its own thread; the others keep taking tasks.
					break;
				}
			} // while
		} // run()
	} // TaskRunnable
}
