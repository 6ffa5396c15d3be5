/*
 * Shows a tree of TreeNode objects as rows that scroll vertically through this ScrollView and
 * horizontally through the inner TreeListView, which stacks rows in a vertical LinearLayout.
 * setRootNode opens the root if asked, has the root fill a list of nodes through addList, and
 * hands that list to TreeListView.setList, which builds one TreeItemView per entry. Each row's
 * NodeLineView paints dashed connector lines and an expand box from the node's depth, last-child
 * flag and open state. The default listener given to the root toggles the clicked node, rebuilds
 * every row from the root, and then forwards the event to the caller's listener. Row height and
 * item colour are read when rows are built, so changes to them show after the next rebuild.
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class TreeScrollView extends ScrollView {

	public TreeScrollView(Context context) {
		super(context);
		listView = new TreeListView(context);
		addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Replaces the 48 from the field initializer with 36, on both this view and the list.
		setTreeHeight(36);
	}

	public void setNodeLineEmpty(Bitmap bmp) {
		this.nodeLineEmpty = bmp;
	}

	public void setNodeLineParent(Bitmap bmp) {
		this.nodeLineParent = bmp;
	}

	public void setNodeLine(Bitmap bmp) {
		this.nodeLine = bmp;
	}

	public void setNodeLineClosed(Bitmap bmp) {
		this.nodeLineClosed = bmp;
	}

	public void setNodeLineOpened(Bitmap bmp) {
		this.nodeLineOpened = bmp;
	}

	public void setNodeLineLast(Bitmap bmp) {
		this.nodeLineLast = bmp;
	}

	public void setNodeLineLastClosed(Bitmap bmp) {
		this.nodeLineLastClosed = bmp;
	}

	public void setNodeLineLastOpened(Bitmap bmp) {
		this.nodeLineLastOpened = bmp;
	}

	/**
	 * Decodes a fresh bitmap on each call; if the resource cannot be decoded, BitmapFactory
	 * returns null and null is stored.
	 */
	public void setNodeLineEmptyRes(int id) {
		setNodeLineEmpty(BitmapFactory.decodeResource(getResources(), id));
	}

	public void setNodeLineParentRes(int id) {
		setNodeLineParent(BitmapFactory.decodeResource(getResources(), id));
	}

	public void setNodeLineRes(int id) {
		setNodeLine(BitmapFactory.decodeResource(getResources(), id));
	}

	public void setNodeLineClosedRes(int id) {
		setNodeLineClosed(BitmapFactory.decodeResource(getResources(), id));
	}

	public void setNodeLineOpenedRes(int id) {
		setNodeLineOpened(BitmapFactory.decodeResource(getResources(), id));
	}

	public void setNodeLineLastRes(int id) {
		setNodeLineLast(BitmapFactory.decodeResource(getResources(), id));
	}

	public void setNodeLineLastClosedRes(int id) {
		setNodeLineLastClosed(BitmapFactory.decodeResource(getResources(), id));
	}

	public void setNodeLineLastOpenedRes(int id) {
		setNodeLineLastOpened(BitmapFactory.decodeResource(getResources(), id));
	}

	/**
	 * The arguments run opened before closed, which differs from the order of the single setters
	 * above.
	 */
	public void setNodeLineBitmap(Bitmap empty, Bitmap parent, Bitmap line,
			Bitmap opened, Bitmap closed, Bitmap last, Bitmap lastOpened,
			Bitmap lastClosed) {
		setNodeLineEmpty(empty);
		setNodeLineParent(parent);
		setNodeLine(line);
		setNodeLineOpened(opened);
		setNodeLineClosed(closed);
		setNodeLineLast(last);
		setNodeLineLastOpened(lastOpened);
		setNodeLineLastClosed(lastClosed);
	}

	public void setNodeLineRes(int empty, int parent, int line,
			int opened, int closed, int last, int lastOpened,
			int lastClosed) {
		setNodeLineEmptyRes(empty);
		setNodeLineParentRes(parent);
		setNodeLineRes(line);
		setNodeLineOpenedRes(opened);
		setNodeLineClosedRes(closed);
		setNodeLineLastRes(last);
		setNodeLineLastOpenedRes(lastOpened);
		setNodeLineLastClosedRes(lastClosed);
	}

	private Bitmap nodeLineEmpty;
	private Bitmap nodeLineParent;
	private Bitmap nodeLine;
	private Bitmap nodeLineOpened;
	private Bitmap nodeLineClosed;
	private Bitmap nodeLineLast;
	private Bitmap nodeLineLastOpened;
	private Bitmap nodeLineLastClosed;

	/**
	 * Paints the connector strip of one row; TreeItemView sets its width to nodeHeight times
	 * depth, so each ancestor level gets one square column.
	 */
	class NodeLineView extends View {
		int[] lines;
		int imageSize;
		private TreeNode node;
		private int depth;
		private int state;

		/**
		 * These write the outer view's shared fields, so a call on any row changes the value for
		 * the whole tree.
		 */
		public void setNodeLineEmpty(Bitmap bmp) {
			TreeScrollView.this.nodeLineEmpty = bmp;
		}

		public void setNodeLineParent(Bitmap bmp) {
			TreeScrollView.this.nodeLineParent = bmp;
		}

		public void setNodeLine(Bitmap bmp) {
			TreeScrollView.this.nodeLine = bmp;
		}

		public void setNodeLineClosed(Bitmap bmp) {
			TreeScrollView.this.nodeLineClosed = bmp;
		}

		public void setNodeLineOpened(Bitmap bmp) {
			TreeScrollView.this.nodeLineOpened = bmp;
		}

		public void setNodeLineLast(Bitmap bmp) {
			TreeScrollView.this.nodeLineLast = bmp;
		}

		public void setNodeLineLastClosed(Bitmap bmp) {
			TreeScrollView.this.nodeLineLastClosed = bmp;
		}

		public void setNodeLineLastOpened(Bitmap bmp) {
			TreeScrollView.this.nodeLineLastOpened = bmp;
		}

		public NodeLineView(Context context) {
			super(context);
		}

		public void setImageSize(int size) {
			imageSize = size;
		}

		public void setLines(int[] lines) {
			this.lines = lines;
		}

		public void setTreeNode(TreeNode node, int depth) {
			this.node = node;
			this.depth = depth;

		}

		public void setState(int s) {
			state = s;
		}

		protected void onDraw(Canvas canvas) {
			drawLine(canvas);
		}

		// draw the tree connector lines to canvas
		public void drawLine(Canvas canvas) {

			// Depth zero gives no connector; returning here also keeps w / depth below from
			// dividing by zero.
			if (node == null || depth == 0)
				return;

			// width, height
			int w = this.getWidth();
			int h = this.getHeight();

			int lineColor = Color.GRAY;

			// parent
			TreeNode parent = node.getParent();

			Paint tp = new Paint();
			// Example: nodeHeight 36 and depth 3 give w 108, column width 36 and baseLeft 12, so
			// this node's own line sits at x = 2*108/3 + 12 = 84.
			int baseLeft = w / depth / 3;
			int boxBaseSize = h / 2;

			// top -> center line
			tp.setColor(lineColor);
			tp.setStrokeWidth(2.0f);
			tp.setStyle(Paint.Style.STROKE);
			DashPathEffect dpe = new DashPathEffect(new float[] { 2, 2 }, 1);
			tp.setPathEffect(dpe);
			// A last child draws only the upper half of its vertical line, forming an L shape;
			// other nodes carry the line to the bottom edge so it joins the next sibling's row.
			if (node.isLast()) {

				canvas.drawLine((depth - 1) * w / depth + baseLeft, 0, (depth - 1)
						* w / depth + baseLeft, (h / 2), tp);
			} else {
				canvas.drawLine((depth - 1) * w / depth + baseLeft, 0, (depth - 1)
						* w / depth + baseLeft, h, tp);
			}

			// center -> right line
			canvas.drawLine(
					(depth - 1) * w / depth + baseLeft,
					h / 2,
					w,
					h / 2,
					tp);

			tp.setPathEffect(null);
			// The box is filled white and then outlined black, so the dashed lines under it are
			// covered. With h 36, boxBaseSize is 18 and the box spans y 9 to 27.
			if (node.hasChildren()) {
				tp.setColor(Color.WHITE);
				tp.setStyle(Paint.Style.FILL);
				canvas.drawRect(
						(depth - 1) * w / depth + baseLeft - boxBaseSize / 2,
						h / 2 - boxBaseSize / 2,
						(depth - 1) * w / depth + baseLeft + boxBaseSize / 2,
						h / 2 + boxBaseSize / 2,
						tp);
				tp.setColor(Color.BLACK);
				tp.setStyle(Paint.Style.STROKE);
				canvas.drawRect(
						(depth - 1) * w / depth + baseLeft - boxBaseSize / 2,
						h / 2 - boxBaseSize / 2,
						(depth - 1) * w / depth + baseLeft + boxBaseSize / 2,
						h / 2 + boxBaseSize / 2,
						tp);
				// The minus bar spans 2/5 of the box size each way, 7 pixels for size 18 in
				// integer maths. A closed node also gets the vertical bar, which turns the sign
				// into a plus.
				tp.setStrokeWidth(3);
				canvas.drawLine(
						(depth - 1) * w / depth + baseLeft - boxBaseSize * 2 / 5,
						h / 2,
						(depth - 1) * w / depth + baseLeft + boxBaseSize * 2 / 5,
						h / 2,
						tp);
				if (!node.isOpened()) {
					canvas.drawLine(
							(depth - 1) * w / depth + baseLeft,
							h / 2 - boxBaseSize * 2 / 5,
							(depth - 1) * w / depth + baseLeft,
							h / 2 + boxBaseSize * 2 / 5,
							tp);
				}
			}

			tp.setColor(lineColor);
			tp.setStrokeWidth(2.0f);
			tp.setStyle(Paint.Style.STROKE);
			tp.setPathEffect(dpe);
			// Walks the ancestor columns from right to left: column depth-2 belongs to the parent,
			// column depth-3 to the grandparent, and so on. The node must have at least depth-1
			// ancestors, or getParent returns null and the loop fails.
			for (int i = depth - 2; i >= 0; i--) {

				// An ancestor that is not last has siblings further down, so its column gets a
				// full-height line through this row.
				if (!parent.isLast()) {
					canvas.drawLine(
							i * w / depth + baseLeft,
							0,
							i * w / depth + baseLeft,
							h,
							tp);
				}
				parent = parent.getParent();
			}

		}
	}

	class TreeItemView extends LinearLayout {
		public ImageView iconView;
		public TextView textView;
		public NodeLineView lineView;

		public TreeItemView(Context context) {
			super(context);
			lineView = new NodeLineView(context);
			iconView = new ImageView(context);
			textView = new TextView(context);
			// Placeholder text; setTreeNode replaces it with the node's name.
			textView.setText("ABCDE");
			// The square sizes come from nodeHeight as it stands when the row is built.
			this.addView(lineView, new LinearLayout.LayoutParams(nodeHeight,
					nodeHeight));
			this.addView(iconView, new LinearLayout.LayoutParams(nodeHeight,
					nodeHeight));
			this.addView(textView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setPadding(textPaddingLeft, 0, 0, 0);
			textView.setSingleLine(true);
			setGravity(Gravity.CENTER_VERTICAL);
		}

		public void setIcon(Bitmap bmp) {
			iconView.setImageBitmap(bmp);
		}

		public void setIcon(int resid) {
			iconView.setImageResource(resid);
		}

		public void setText(String text) {
			textView.setText(text);
		}

		public void setTreeNode(TreeNode node, int depth) {
			this.setText(node.name);
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lineView
					.getLayoutParams();
			// The connector strip is one nodeHeight column per depth level, which is the width
			// NodeLineView.drawLine divides by depth.
			llp.width = nodeHeight * depth;
			llp.height = nodeHeight;
			// A resource id above zero wins over a bitmap, and with neither the icon is removed
			// from the layout with GONE.
			if (node.getIconRes() > 0) {
				this.setIcon(node.getIconRes());
			} else if (node.getIconBitmap() != null) {
				this.setIcon(node.getIconBitmap());
			} else {
				iconView.setVisibility(View.GONE);
			}
			lineView.setLayoutParams(llp);
			lineView.setTreeNode(node, depth);
		}

		public void setLines(int[] lines) {
			lineView.setLines(lines);
		}

	}

	class TreeListView extends HorizontalScrollView {
		LinearLayout views;
		boolean showRoot = true;
		int treeNodeHeight = 48;
		TreeNode root;

		public TreeListView(Context context) {
			super(context);
			setBackgroundColor(treeBackgroundColor);
			views = new LinearLayout(context);
			views.setOrientation(LinearLayout.VERTICAL);
			this.addView(views, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			views.setBackgroundColor(0xff112233);
		}

		public View makeView() {
			TreeItemView view = new TreeItemView(getContext());
			return view;
		}

		public void bind(View view, TreeNode item) {
			TreeItemView itemView = (TreeItemView) view;
			if (root == null) {
				itemView.setTreeNode(item, item.getDepth());
			} else {
				// This root is the list's own field, not the outer view's. When it is set, depths
				// are measured from it, so that node draws at depth zero.
				itemView.setTreeNode(item, item.getDepth()-root.getDepth());
			}
			// The node itself handles clicks on the icon and the connector strip; the text view
			// gets no listener.
			itemView.iconView.setOnClickListener(item);
			itemView.lineView.setOnClickListener(item);
			itemView.setBackgroundColor(itemBackgroundColor);
		}

		public void setNodeHeight(int height) {
			treeNodeHeight = height;
		}

		/**
		 * Drops every existing row and builds a new one for each node in list order, so an empty
		 * list leaves the tree blank.
		 */
		public void setList(ArrayList<TreeNode> list) {
			views.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				View v = makeView();
				bind(v, list.get(i));
				views.addView(v);
			}
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Makes the scrolled content at least as large as this view, so the list background fills
		// the whole visible area.
		listView.setMinimumWidth(r - l);
		listView.setMinimumHeight(b - t);
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Both heights are set; only nodeHeight is read by the rows, and it applies to rows built
	 * after this call.
	 */
	public void setTreeHeight(int height) {
		listView.setNodeHeight(height);
		setNodeHeight(height);
	}

	public TreeListView listView;
	private int nodeHeight = 48;
	private int textPaddingLeft = 8;
	private int treeBackgroundColor = Color.BLACK;
	private int itemBackgroundColor = Color.BLACK;
	private boolean rootOpened = true;

	public void setBackgroundColor(int color) {
		treeBackgroundColor = color;
		if (listView != null)
			listView.setBackgroundColor(treeBackgroundColor);
		// The item colour follows the tree colour, so a different item colour must be set after
		// this call. It reaches rows only when bind runs again.
		setItemBackgroundColor(color);
	}

	public void setItemBackgroundColor(int color) {
		itemBackgroundColor = color;

	}
	TreeNode root;

	/**
	 * The root receives the default listener, which rebuilds the rows and then calls the caller's
	 * listener.
	 */
	public void setRootNode(TreeNode root) {
		this.root = root;
		this.root.setOnTreeItemClickListener(defaultTreeItemClickListener);
		// Opens the root before the list is filled, so addList can include its children.
		if(rootOpened)this.root.open();
		ArrayList<TreeNode> list=new ArrayList<TreeNode>();
		this.root.addList(list);
		this.listView.setList(list);
	}

	public void setOnTreeItemClickListener(
			OnTreeItemClickListener onTreeItemClickListener) {
		treeItemClickListener = onTreeItemClickListener;
	}
	OnTreeItemClickListener treeItemClickListener=null;
	OnTreeItemClickListener defaultTreeItemClickListener=new OnTreeItemClickListener(){

		@Override
		public void onClick(TreeNode node) {
			System.out.println("## TreeNode click: "+node.name);
			// Toggles the node, then rebuilds the whole list from root so the new open state
			// shows. The caller's listener runs last and sees the node already toggled.
			if(node.isOpened())node.close();
			else node.open();
			ArrayList<TreeNode> list=new ArrayList<TreeNode>();
			root.addList(list);
			listView.setList(list);
			if (treeItemClickListener != null) treeItemClickListener.onClick(node);
		}

		@Override
		public void onIconClick(TreeNode node) {
			System.out.println("## Icon click: "+node.name);
			if(node.isOpened())node.close();
			else node.open();
			ArrayList<TreeNode> list=new ArrayList<TreeNode>();
			root.addList(list);
			listView.setList(list);
			if (treeItemClickListener != null) treeItemClickListener.onIconClick(node);
			
		}

		@Override
		public void onTreeClick(TreeNode node) {
			System.out.println("## Tree click: "+node.name);
			if(node.isOpened())node.close();
			else node.open();
			ArrayList<TreeNode> list=new ArrayList<TreeNode>();
			root.addList(list);
			listView.setList(list);
			if (treeItemClickListener != null) treeItemClickListener.onTreeClick(node);
			
		}
		};

	/**
	 * This stores the flag for the next setRootNode call. A root that is already set opens or
	 * closes now, and its rows follow.
	 */
	public void setRootOpened(boolean opened) {
		rootOpened=opened;
		// Closing first means setRootNode opens it again only when the flag is true; with false
		// the root stays closed and only its own row remains.
		if(root!=null){root.close();setRootNode(root);}
	}
	public static final int NODELINE_EMPTY = 1;
	public static final int NODELINE_PARENT = 2;
	public static final int NODELINE = 3;
	public static final int NODELINE_OPENED = 4;
	public static final int NODELINE_CLOSED = 5;
	public static final int NODELINE_LAST = 6;
	public static final int NODELINE_LAST_OPENED = 7;
	public static final int NODELINE_LAST_CLOSED = 8;
	/**
	 * Stored only; it reaches the rows when they are next built.
	 */
	public void setNodeHeight(int dimension) {
		nodeHeight=dimension;
	}

}
