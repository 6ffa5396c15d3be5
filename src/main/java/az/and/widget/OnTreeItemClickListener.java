package az.and.widget;

/**
 * 트리아이템 클릭 돌아오는 클래스. 
 */
public interface OnTreeItemClickListener {
	
	/* 트리 영역 클릭 */
	public void onTreeClick(TreeNode v);
	
	
	/* 디폴트로 동작하는 부분. 현재는 트리 영역 클릭과 동일 처리. */
	public void onClick(TreeNode v);
	
	/* 아이콘 클릭 */
	public void onIconClick(TreeNode v);
	

}
