/*
 * Exercises the tree widgets under Robolectric with a three-node tree (root, then "a" holding
 * "a1", then "b") and with a DirectoryTreeNode over a temporary folder. Each test registers the
 * shared listener, which logs every callback as "kind name" in clicks, so the assertions check
 * exactly which events arrived and in what order. Row counts are checked before and after clicks:
 * opening a node inserts its children's rows, and closing it removes them again.
 */
package az.and.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TreeTest {
	/**
	 * JUnit builds a new TreeTest for each test, so this log starts empty every time and never
	 * carries events across tests.
	 */
	final List<String> clicks = new ArrayList<String>();
	/**
	 * Each callback prefixes the node name with its kind ("tree", "click" or "icon"), so "[icon a,
	 * click a]" records both which part of a row was hit and the order of the hits.
	 */
	final OnTreeItemClickListener listener = new OnTreeItemClickListener() {
		public void onTreeClick(TreeNode v) {
			clicks.add("tree " + v.name);
		}

		public void onClick(TreeNode v) {
			clicks.add("click " + v.name);
		}

		public void onIconClick(TreeNode v) {
			clicks.add("icon " + v.name);
		}
	};

	/**
	 * Node a has a child, so it can open and close; b is a leaf.
	 */
	static TreeNode tree() {
		TreeNode root = new TreeNode("root");
		TreeNode a = new TreeNode("a");
		// a subtree built first and attached later
		a.addChild(new TreeNode("a1"));
		root.addChild(a);
		root.addChild(new TreeNode("b"));
		return root;
	}

	@Test
	public void scrollTreeOpensAndClosesNodesAndTellsTheListener() {
		TreeScrollView view = new TreeScrollView(RuntimeEnvironment.getApplication());
		view.setOnTreeItemClickListener(listener);
		TreeNode root = tree();
		view.setRootNode(root);
		// Depth counts the root as 0, so a is 1 and a1, two levels down, is 2.
		assertEquals(2, root.getChildAt(0).getChildAt(0).getDepth());
		LinearLayout rows = view.listView.views;
		// The three rows are root, a and b; a1 has no row yet because a starts closed.
		assertEquals(3, rows.getChildCount());
		TreeScrollView.TreeItemView a = (TreeScrollView.TreeItemView) rows.getChildAt(1);
		assertEquals("a", a.textView.getText().toString());
		assertEquals(36, a.lineView.getLayoutParams().height);
		// The icon click opens a and inserts a1's row, giving 4 rows, and reports "icon a".
		a.iconView.performClick();
		assertEquals(4, rows.getChildCount());
		((TreeScrollView.TreeItemView) rows.getChildAt(1)).lineView.performClick();
		// A click on the line view of the same row closes a again, reports "click a", and brings
		// the count back to 3.
		assertEquals(3, rows.getChildCount());
		// Neither click reaches onTreeClick; only the icon and click callbacks appear in the log.
		assertEquals("[icon a, click a]", clicks.toString());
	}

	@Test
	public void listTreeRowClickTogglesAndTellsTheListener() {
		// This view is backed by an adapter, so the row count comes from getAdapter().getCount()
		// rather than from child views.
		TreeList1View view = new TreeList1View(RuntimeEnvironment.getApplication());
		view.setOnTreeItemClickListener(listener);
		TreeNode root = tree();
		// Only a gets a bitmap, and the root has none, which is what the reuse check below depends
		// on.
		root.getChildAt(0).iconBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		view.setRootNode(root);
		assertEquals(3, view.listView.getAdapter().getCount());
		// a row hidden for a node without an icon shows the icon of the next node it is reused for
		View row = view.listView.getAdapter().getView(0, null, view.listView);
		assertEquals(View.GONE, ((TreeList1View.TreeItemView) row).iconView.getVisibility());
		// Handing the same row back as the convertView reuses it for a, and a's bitmap must make
		// the icon visible again.
		view.listView.getAdapter().getView(1, row, view.listView);
		assertEquals(View.VISIBLE, ((TreeList1View.TreeItemView) row).iconView.getVisibility());
		// Position 1 is node a; clicking it opens a, giving 4 rows, and reports only "click a".
		view.listView.performItemClick(null, 1, 1);
		assertEquals(4, view.listView.getAdapter().getCount());
		assertEquals("[click a]", clicks.toString());
		// Closing the root leaves just the root's own row.
		view.setRootOpened(false);
		assertEquals(1, view.listView.getAdapter().getCount());
	}

	@Test
	public void directoryNodeListsItsFolder() throws Exception {
		// The folder holds books/, music/live/ and the file notes.txt.
		File dir = Files.createTempDirectory("tree").toFile();
		new File(dir, "music/live").mkdirs();
		new File(dir, "books").mkdir();
		Files.write(new File(dir, "notes.txt").toPath(), new byte[] {1});
		DirectoryTreeNode root = new DirectoryTreeNode("home", dir.getPath());
		TreeScrollView view = new TreeScrollView(RuntimeEnvironment.getApplication());
		view.setOnTreeItemClickListener(listener);
		view.setRootNode(root);
		// The three rows are the root and the two subfolders; the plain file gets no row, and
		// books sorts before music.
		assertEquals(3, view.listView.views.getChildCount());
		assertEquals("books", root.getChildAt(0).name);
		DirectoryTreeNode music = (DirectoryTreeNode) root.getChildAt(1);
		// getPath joins node names from the root ("home" + "/music"), not the folder's path on
		// disk.
		assertEquals("home/music", music.getPath());
		((TreeScrollView.TreeItemView) view.listView.views.getChildAt(2)).iconView.performClick();
		// After the icon click, music holds its subfolder live as its first child.
		assertEquals("live", music.getChildAt(0).name);
		assertEquals(4, view.listView.views.getChildCount());
		((TreeScrollView.TreeItemView) view.listView.views.getChildAt(3)).iconView.performClick();
		// The whole click log is the failure message, so a miss shows which events did arrive.
		assertTrue(clicks.toString(), clicks.contains("icon live"));
	}
}
