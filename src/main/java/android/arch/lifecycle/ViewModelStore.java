package android.arch.lifecycle;

import java.util.HashMap;

/**
 * ViewModelStore存储ViewModels
 *
 */
public class ViewModelStore {

    private final HashMap<String, ViewModel> map = new HashMap<>();

    final ViewModel get(String key) {
        return map.get(key);
    }

    /**
     * 清空所有存储在ViewModelStore的ViewModel,
     * 并且调用他们的 {@link ViewModel#onCleared()} 回调.
     */
    public final void clear() {
        // Every stored model gets onCleared before the map is emptied, so none can be handed out
        // again afterwards.
        for (ViewModel vm : map.values()) {
            vm.onCleared();
        }
        map.clear();
    }

    final void put(String key, ViewModel viewModel) {
        ViewModel oldViewModel = map.get(key);
        //If old vm exists, call its onCleared before it is replaced
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
        map.put(key, viewModel);
    }
}
