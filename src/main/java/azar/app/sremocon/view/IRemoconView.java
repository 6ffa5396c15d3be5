/*
 * Methods a remote control view offers: start, stop and destroy calls, scaling, visibility, and
 * the view info it was built from.
 */
package azar.app.sremocon.view;

import azar.app.sremocon.viewinfo.AbsViewInfo;

public interface IRemoconView extends IViewChild {
	void start();
	void stop();
	void destroy();
	void setScale(float scaleX, float scaleY);
	void setVisibility(int visibility);
	
	AbsViewInfo getViewInfo();
}
