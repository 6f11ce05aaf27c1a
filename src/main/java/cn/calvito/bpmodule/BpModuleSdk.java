/*
 * Holds what the home gathers from its modules: floating buttons for the device, group and scene
 * pages, the toolbar menu action one module sets, and the home's listeners. init must run before
 * the handler or context is read. Each time the home comes to front it calls tellActivityStart,
 * which tells the start listener and moves every registered button into its floating menu.
 */
package cn.calvito.bpmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.List;

import cn.calvito.bpmodule.bean.FloatingItem;
import cn.calvito.bpmodule.bean.MenuAction;

/**
 * The home module's registry: the floating buttons each module adds for the device, group and
 * scene pages, and the toolbar menu a module sets.
 */
public class BpModuleSdk {
    private static final BpModuleSdk instance = new BpModuleSdk();

    /**
     * Static and made once by init on the main looper; null until init runs.
     */
    public static Handler handler;
    public static final List<FloatingItem> deviceButtonList = new ArrayList<>();
    public static final List<FloatingItem> groupButtonList = new ArrayList<>();
    public static final List<FloatingItem> sceneButtonList = new ArrayList<>();

    private Context context;
    private MenuAction baseActionEventBean;
    private LeftMenuChangeListener leftMenuChangeListener;

    private OnHomeActivityStartListener onHomeActivityStartListener;

    /** Told each time the home comes to front. */
    public interface OnHomeActivityStartListener {
        void onHomeActivityStart(Context context);
    }

    public void setOnHomeActivityStartListener(OnHomeActivityStartListener listener) {
        this.onHomeActivityStartListener = listener;
    }

    public interface LeftMenuChangeListener {
        void onLeftMenuChange();
    }

    public static BpModuleSdk getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so this process-wide instance holds no activity alive.
        this.context = context.getApplicationContext();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public Context getContext() {
        return context;
    }

    public MenuAction getBaseActionEventBean() {
        return baseActionEventBean;
    }

    public void setBaseActionEventBean(MenuAction baseActionEventBean) {
        this.baseActionEventBean = baseActionEventBean;
        // Called on every set, even of the same action, so the listener can rebuild the menu.
        if (leftMenuChangeListener != null) {
            leftMenuChangeListener.onLeftMenuChange();
        }
    }

    public void setOnLeftMenuChangeListener(LeftMenuChangeListener listener) {
        this.leftMenuChangeListener = listener;
    }

    /**
     * The home is in front: the buttons the modules registered go into its floating menu.
     */
    public void tellActivityStart(Activity activity) {
        if (onHomeActivityStartListener != null) {
            onHomeActivityStartListener.onHomeActivityStart(activity);
        }
        FloatingActionsMenu menu = activity.findViewById(IdRes.multiple_actions_down);
        if (menu == null) {
            return;
        }
        List<FloatingItem> items = new ArrayList<>(deviceButtonList);
        items.addAll(groupButtonList);
        items.addAll(sceneButtonList);
        // Order is device, group, then scene buttons. A button already in this menu is skipped, so
        // repeated calls add nothing twice; one still in another parent, such as a former home's
        // menu, is detached first, since a view has one parent and adding it otherwise throws.
        for (FloatingItem item : items) {
            ViewParent parent = item.getButton().getParent();
            if (parent != menu) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(item.getButton());
                }
                menu.addButton(item.getButton());
            }
        }
    }
}
