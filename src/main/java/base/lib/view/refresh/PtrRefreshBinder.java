/*
 * Wires a pull-to-refresh frame to a callback: the frame asks the handler whether a pull may
 * start, and once a refresh begins the listener is told.
 */
package base.lib.view.refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Joins a pull-to-refresh frame to its content: pulling down while the content is at its top
 * starts onBeginRefresh.
 */
public class PtrRefreshBinder {
    public interface OnRefreshListener {
        void onBeginRefresh();
    }

    public static void bind(PtrClassicFrameLayout frame, final View content, final OnRefreshListener listener) {
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout f, View c, View header) {
                // Checks the content passed to bind, not the frame's own child c, so a pull starts
                // only when that view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(f, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                if (listener != null) {
                    listener.onBeginRefresh();
                }
            }
        });
    }
}
