/*
 * Shows a TreeNode hierarchy as a flat, horizontally scrollable list whose rows draw dashed
 * connector lines, plus/minus boxes, an icon and a label. setRootNode gives every node a shared
 * default listener and flattens the tree with addList, which adds a node and descends only into
 * opened ones. That list feeds the inner TreeListView. A tap on a row, its icon or its line area
 * reaches the default listener, which toggles the node, rebuilds the whole list from root and then
 * forwards the event to the listener given with setOnTreeItemClickListener. Row sizes and colours
 * are read from this view's fields, so setters affect rows built or bound afterwards.
 */
package az.and.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.and.view.ListView;

import java.util.ArrayList;

/**
 * 점선 연결선으로 트리를 그리는 가로 스크롤 트리 리스트.
 */
public class TreeList1View extends HorizontalScrollView {

	/**
	 * Holds only the visible nodes; every toggle replaces its contents with a new list built from
	 * root.
	 */
	public TreeListView listView;
	OnTreeItemClickListener treeItemClickListener = null;
	/**
	 * Side of each square line column and of the icon, in pixels; the constructor sets it to 36
	 * through setTreeHeight.
	 */
	private int nodeHeight = 48;
	private int textPaddingLeft = 8;
	TreeNode root;
	private int treeBackgroundColor = Color.BLACK;
	private int itemBackgroundColor = Color.BLACK;
	/**
	 * When true, setRootNode opens the root so its first level shows at once.
	 */
	private boolean rootOpened = true;

	public static final int NODELINE_EMPTY = 1;
	public static final int NODELINE_PARENT = 2;
	public static final int NODELINE = 3;
	public static final int NODELINE_OPENED = 4;
	public static final int NODELINE_CLOSED = 5;
	public static final int NODELINE_LAST = 6;
	public static final int NODELINE_LAST_OPENED = 7;
	public static final int NODELINE_LAST_CLOSED = 8;

	/**
	 * Each handler toggles the node, rebuilds the visible rows from root and only then forwards to
	 * treeItemClickListener, so the outside listener sees the new open state. root must already be
	 * set, since root.addList is called.
	 */
	OnTreeItemClickListener defaultTreeItemClickListener = 
		new OnTreeItemClickListener() {
			@Override
			public void onClick(TreeNode v) {
				System.out.println("## TreeNode click: "+v.name);
				if(v.isOpened()) v.close();
				else v.open();
				ArrayList<TreeNode> list = new ArrayList<TreeNode>();
				root.addList(list);
				listView.setList(list);
				if (treeItemClickListener != null) treeItemClickListener.onClick(v);
			}

			@Override
			public void onIconClick(TreeNode v) {
				System.out.println("## Icon click: "+v.name);
				if(v.isOpened()) v.close();
				else v.open();
				ArrayList<TreeNode> list = new ArrayList<TreeNode>();
				root.addList(list);
				listView.setList(list);
				if (treeItemClickListener != null) treeItemClickListener.onIconClick(v);
			}

			@Override
			public void onTreeClick(TreeNode v) {
				System.out.println("## Tree click: "+v.name);
				if(v.isOpened()) v.close();
				else v.open();
				ArrayList<TreeNode> list = new ArrayList<TreeNode>();
				root.addList(list);
				listView.setList(list);
				if (treeItemClickListener != null) treeItemClickListener.onTreeClick(v);
			}
	};

	private Bitmap nodeLineEmpty;
	private Bitmap nodeLineParent;
	private Bitmap nodeLine;
	private Bitmap nodeLineOpened;
	private Bitmap nodeLineClosed;
	private Bitmap nodeLineLast;
	private Bitmap nodeLineLastOpened;
	private Bitmap nodeLineLastClosed;

	public void setNodeLineEmpty(Bitmap bitmap){
		nodeLineEmpty = bitmap;
	}

	public void setNodeLineParent(Bitmap bitmap){
		nodeLineParent = bitmap;
	}

	public void setNodeLine(Bitmap bitmap){
		nodeLine = bitmap;
	}

	public void setNodeLineClosed(Bitmap bitmap){
		nodeLineClosed = bitmap;
	}

	public void setNodeLineOpened(Bitmap bitmap){
		nodeLineOpened = bitmap;
	}

	public void setNodeLineLast(Bitmap bitmap){
		nodeLineLast = bitmap;
	}

	public void setNodeLineLastOpened(Bitmap bitmap){
		nodeLineLastOpened = bitmap;
	}
	
	public void setNodeLineLastClosed(Bitmap bitmap){
		nodeLineLastClosed = bitmap;
	}

	/**
	 * The Res variants decode the drawable with BitmapFactory and store it through the matching
	 * bitmap setter.
	 */
	public void setNodeLineEmptyRes(int res){
		setNodeLineEmpty(BitmapFactory.decodeResource(getResources(), res));
	}

	public void setNodeLineParentRes(int res){
		setNodeLineParent(BitmapFactory.decodeResource(getResources(), res));
	}

	public void setNodeLineRes(int res){
		setNodeLine(BitmapFactory.decodeResource(getResources(), res));
	}

	public void setNodeLineClosedRes(int res){
		setNodeLineClosed(BitmapFactory.decodeResource(getResources(), res));
	}

	public void setNodeLineOpenedRes(int res){
		setNodeLineOpened(BitmapFactory.decodeResource(getResources(), res));
	}

	public void setNodeLineLastRes(int res){
		setNodeLineLast(BitmapFactory.decodeResource(getResources(), res));
	}

	public void setNodeLineLastOpenedRes(int res){
		setNodeLineLastOpened(BitmapFactory.decodeResource(getResources(), res));
	}
	
	public void setNodeLineLastClosedRes(int res){
		setNodeLineLastClosed(BitmapFactory.decodeResource(getResources(), res));
	}

	public void setNodeLineBitmap(Bitmap empty, Bitmap parent, Bitmap line,
			Bitmap closed, Bitmap open, Bitmap lin
			, Bitmap linopen, Bitmap linclosed){
		setNodeLineEmpty(empty);
		setNodeLineParent(parent);
		setNodeLine(line);
		setNodeLineClosed(closed);
		setNodeLineOpened(open);
		setNodeLineLast(lin);
		setNodeLineLastClosed(linopen);
		setNodeLineLastOpened(linclosed);
	}

	public void setNodeLineRes(
			int res1, int res2, int res3, int res4,
			int res5, int res6, int res7, int res8){
		setNodeLineEmptyRes(res1);
		setNodeLineParentRes(res2);
		setNodeLineRes(res3);
		setNodeLineClosedRes(res4);
		setNodeLineOpenedRes(res5);
		setNodeLineLastRes(res6);
		setNodeLineLastClosedRes(res7);
		setNodeLineLastOpenedRes(res8);
	}

	/**
	 * Draws one row's connector area: the view is depth columns wide, one per level, and each
	 * column's vertical line sits a third of a column in from its left edge. Its setters write the
	 * enclosing view's fields, which all rows share.
	 */
	class NodeLineView extends View{
		int[] lines;
		int imageSize;

		private int depth;
		private TreeNode node;

		public void setNodeLineEmpty(Bitmap bmp){
			nodeLineEmpty = bmp;
		}

		public void setNodeLineParent(Bitmap bmp){
			nodeLineParent = bmp;
		}

		public void setNodeLine(Bitmap bmp){
			nodeLine = bmp;
		}

		public void setNodeLineClosed(Bitmap bmp){
			nodeLineOpened = bmp;
		}

		public void setNodeLineOpened(Bitmap bmp){
			nodeLineClosed = bmp;
		}

		public void setNodeLineLast(Bitmap bmp){
			nodeLineLast = bmp;
		}

		public void setNodeLineLastClosed(Bitmap bmp){
			nodeLineLastOpened = bmp;
		}

		public void setNodeLineLastOpened(Bitmap bmp){
			nodeLineLastClosed = bmp;
		}

		public NodeLineView(Context context) {
			super(context);
		}

		public void setImageSize(int size){
			this.imageSize = size;
		}

		public void setLines(int[] lines){
			this.lines = lines;
		}

		/**
		 * depth is the number of columns to draw, as chosen by TreeListView.bind.
		 */
		public void setTreeNode(TreeNode node, int depth){
			this.node = node;
			this.depth = depth;
		}

		@Override
		protected void onDraw(Canvas canvas){
			drawRawLine(canvas);
		}
		
		public void drawRawLine(Canvas canvas){
			// Top-level rows have depth 0 and a zero-width line area, so they draw nothing; the
			// check also keeps the divisions below from dividing by zero.
			if(node == null) return;
			if(depth == 0) return;
			
			int w = getWidth();
			int h = getHeight();
			
			int lineColor = Color.GRAY;
			
			TreeNode p = node.getParent();
			
			Paint paint = new Paint();
			
			// With nodeHeight 36 and depth 2 the view is 72 wide: lineLeft = 72/2/3 = 12 and this
			// node's column starts at 72*1/2 = 36, so its vertical line is at x = 48 and the box
			// is 18 px square.
			int lineLeft = w / depth / 3;
			int boxSize = h / 2;
			
			paint.setColor(lineColor);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			
			DashPathEffect dashPath = new DashPathEffect(new float[]{2,2}, 1);
			paint.setPathEffect(dashPath);
			
			//시작
			if(node.isLast()){
				// A last child's line stops at mid-height, forming an L; any other child's line
				// runs to the bottom so it meets the next sibling's row.
				canvas.drawLine(lineLeft + w * (depth - 1) / depth, 0, lineLeft + w
					* (depth - 1) / depth, h / 2, paint);
			} else {
				canvas.drawLine(lineLeft + w * (depth - 1) / depth, 0, lineLeft + w
					* (depth - 1) / depth, h, paint);
			}
			
			//가로
			canvas.drawLine(lineLeft + w * (depth - 1) / depth, h / 2, w, h / 2, paint);
			
			// The box and its minus and plus bars are drawn solid, so the dash effect is cleared
			// here and restored afterwards.
			paint.setPathEffect(null);
			
			//사각형, 마이너스
			if(node.hasChildren()){

				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL);
				
				// Filled white first so the dashed lines under the box are hidden, then outlined
				// in black.
				canvas.drawRect(lineLeft+w*(depth-1)/depth-boxSize/2, h/2-boxSize/2, 
					lineLeft+w*(depth-1)/depth+boxSize/2, h/2+boxSize/2, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(lineLeft+w*(depth-1)/depth-boxSize/2, h/2-boxSize/2, 
					lineLeft+w*(depth-1)/depth+boxSize/2, h/2+boxSize/2, paint);
				paint.setStrokeWidth(3);
				// The minus bar spans 4/5 of the box width, centred on the line column.
				canvas.drawLine(lineLeft+w*(depth-1)/depth-boxSize*2/5, h/2, 
					lineLeft+w*(depth-1)/depth+boxSize*2/5, h/2, paint);
				
				//플러스
				if(!node.isOpened()){
					// The vertical bar turns the minus into a plus only while the node is closed.
					canvas.drawLine(lineLeft+w*(depth-1)/depth, h/2-boxSize*2/5, 
						lineLeft+w*(depth-1)/depth, h/2+boxSize*2/5, paint);
				}
				
			}
			
			// Restores the dashed grey style for the ancestor lines.
			paint.setColor(lineColor);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setPathEffect(dashPath);
			
			//부모
			for(int i = depth - 2; i >= 0; i--){
				
				// Walking up from the parent, column i gets a through line only when that ancestor
				// has a later sibling; at depth 3, column 1 checks the parent and column 0 the
				// grandparent.
				if(!p.isLast()){
					canvas.drawLine(lineLeft + w * (i) / depth, 0, lineLeft + w
						* (i) / depth, h, paint);
				}
				
				p = p.getParent();
			}
			
		}
	}

	/**
	 * Rows are TreeItemViews; makeView builds a row and bind fills it for one node.
	 */
	class TreeListView extends ListView<TreeNode> {

		/**
		 * When set, depths are shown relative to this node; when null, absolute depths are used.
		 */
		TreeNode root;
		boolean showRoot = true;
		int treeNodeHeight = 48;

		public TreeListView(Context context) {
			super(context);
			// A divider height of 0 lets the connector lines of adjacent rows meet without gaps.
			setDividerHeight(0);
			setBackgroundColor(treeBackgroundColor);
		}

		@Override
		public View makeView() {
			TreeItemView view = new TreeItemView(getContext());
			return view;
		}

		@Override
		public void bind(View view, TreeNode v) {
			TreeItemView treeItem = (TreeItemView)view;

			if(root == null){
				treeItem.setTreeNode(v, v.getDepth());
			} else {
				treeItem.setTreeNode(v, v.getDepth() - root.getDepth());
			}

			// The node itself is the click listener, and TreeNode.onClick dispatches by view type:
			// the icon gives onIconClick and the line area onTreeClick. The rest of the row goes
			// through the list's item click.
			treeItem.iconView.setOnClickListener(v);
			treeItem.lineView.setOnClickListener(v);

			treeItem.setBackgroundColor(itemBackgroundColor);

		}

		public void setNodeHeight(int height){
			treeNodeHeight = height;
		}

	}

	/**
	 * One row: line area, icon and single-line label, laid out left to right and centred
	 * vertically.
	 */
	class TreeItemView extends LinearLayout  {

		public NodeLineView lineView;
		public ImageView iconView;
		public TextView textView;

		public TreeItemView(Context context) {
			super(context);
			lineView = new NodeLineView(context);
			iconView = new ImageView(context);
			textView = new TextView(context);

			textView.setText("ABCDE");

			// The line and icon views start as nodeHeight squares read at construction;
			// setTreeNode later resizes only the line view.
			addView(lineView, new LinearLayout.LayoutParams(nodeHeight, nodeHeight));
			addView(iconView, new LinearLayout.LayoutParams(nodeHeight, nodeHeight));
			addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			textView.setPadding(textPaddingLeft, 0, 0, 0);
			textView.setSingleLine(true);

			setGravity(Gravity.CENTER_VERTICAL);
		}

		public void setIcon(Bitmap bmp){
			iconView.setImageBitmap(bmp);
		}

		public void setIcon(int res){
			iconView.setImageResource(res);
		}

		public void setText(String str){
			textView.setText(str);
		}

		public void setTreeNode(TreeNode node, int depth){
			/* 노드 깊이와 표시 깊이를 이름과 함께 표시한다. */
			setText(node.getDepth()+"/"+ depth+ " - "+ node.name);
			
			LinearLayout.LayoutParams lineParam = 
				(LinearLayout.LayoutParams)lineView.getLayoutParams();
			// One nodeHeight-wide column per level, for example 36 * 3 = 108 px for depth 3; depth
			// 0 gives width 0.
			lineParam.width = nodeHeight*depth;
			lineParam.height = nodeHeight;
			
			
			// A positive resource id wins over a bitmap; with neither, the icon is hidden. A reused
			// row shows its icon again.
			iconView.setVisibility(View.VISIBLE);
			if(node.getIconRes() > 0) setIcon(node.getIconRes());
			else if( node.getIconBitmap() != null)  setIcon(node.getIconBitmap());
			else iconView.setVisibility(View.GONE);

			// Setting the params again makes the new width take effect on the next layout.
			lineView.setLayoutParams(lineParam);
			lineView.setTreeNode(node, depth);
		}

		public void setLines(int[] lines){
			lineView.setLines(lines);
		}
	}

	public TreeList1View(Context context) {
		super(context);

		listView = new TreeListView(context);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The list gets a fixed 1200 px width inside a wrap_content layout, so rows deeper than
		// the screen can be reached by scrolling this view sideways.
		layout.addView(listView, new ViewGroup.LayoutParams(1200, ViewGroup.LayoutParams.MATCH_PARENT));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TreeNode node = (TreeNode) listView.getItemAtPosition(position);
				// Row taps go to the default listener, which toggles the node and then tells the
				// listener set with setOnTreeItemClickListener.
				defaultTreeItemClickListener.onClick(node);
			}
		});
		
		// Sets both the list's stored height and nodeHeight before any row is made.
		setTreeHeight(36);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Enabled again on each layout pass, before the scroll view lays out its child.
		listView.setHorizontalScrollBarEnabled(true);
		super.onLayout(changed, l, t, r, b);
	}
	
	public void setTreeHeight(int height){
		listView.setNodeHeight(height);
		setNodeHeight(height);
	}
	
	@Override
	public void setBackgroundColor(int color) {
		treeBackgroundColor = color;
		
		// listView is assigned only in the constructor after super(), so a call that arrives
		// earlier finds it null and only the colour is stored.
		if(listView != null) listView.setBackgroundColor(treeBackgroundColor);
		// Rows take the same colour; calling setItemBackgroundColor afterwards makes them differ.
		setItemBackgroundColor(color);
	}
	
	public void setItemBackgroundColor(int color){
		itemBackgroundColor = color;
	}

	public void setRootNode(TreeNode root) {
		this.root = root;

		// The listener is pushed down to every node present now; children added later take it
		// from their parent.
		this.root.setOnTreeItemClickListener(defaultTreeItemClickListener);

		// On a DirectoryTreeNode, open() also loads the first level of sub-folders at this point.
		if(rootOpened) this.root.open();

		ArrayList<TreeNode> list = new ArrayList<TreeNode>();
		this.root.addList(list);
		listView.setList(list);

	}
	
	/**
	 * Only stored; the default listener forwards to it after each toggle, and null stops the
	 * forwarding.
	 */
	public void setOnTreeItemClickListener(OnTreeItemClickListener listener){
		treeItemClickListener = listener;
	}

	public void setRootOpened(boolean rootOpened) {
		this.rootOpened = rootOpened;
		
		// A root that is already set opens or closes now, and its rows follow.
		if(root != null) {
			root.close();
			setRootNode(root);
		}
	}

	/**
	 * Affects rows built or bound after the call; the icon sizes of existing rows stay as created.
	 */
	public void setNodeHeight(int height){
		this.nodeHeight = height;
	}
}
