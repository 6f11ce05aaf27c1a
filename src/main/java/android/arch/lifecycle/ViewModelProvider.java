package android.arch.lifecycle;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * ViewModel提供者，用于提供ViewModel
 *
 **/
public class ViewModelProvider {

    private final Factory factory;
    private final ViewModelStore store;

    /**
     * 创建ViewModelProvider.
     *
     * @param store ViewModelStore
     * @param factory ViewModel 工厂实现
     */
    public ViewModelProvider(@NonNull ViewModelStore store, @NonNull Factory factory) {
        this.factory = factory;
        this.store = store;
    }

    /**
     * 获取一个已经存在的唯一的ViewModel，或者通过 {@link Factory} 新建一个ViewModel关联到ViewModelStore
     * <p>
     * {@code modelClass} 继承类 {@link ViewModel}.
     *
     * @param modelClass ViewModel的class
     * @param <T>ViewModel的类型
     *
     * @return 一个ViewModel
     */
    @NonNull
    public <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        // Local and anonymous classes have no canonical name, so they cannot form a default key.
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // One default slot per class: for a class a.b.MyModel the key ends in
        // "DefaultKey:a.b.MyModel".
        return get("android.arch.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, modelClass);
    }

    /**
     * 获取一个已经存在的唯一的ViewModel，或者通过 {@link Factory} 新建一个ViewModel关联到ViewModelStore
     * 并且存储这个ViewModel
     * <p>
     * 1. 如果{@code modelClass} 的实例，做类型转换，返回ViewModel
     * 2. 新建{@code modelClass} 的ViewModel对应的工厂实现，并且用factory关联到ViewModelStore {@code store}
     * 3. 返回这个ViewModel
     * </p>
     *
     * @param key ViewModel的key.
     * @param modelClass ViewModel的类的class.
     * @param <T> ViewModel的类型.
     *
     * @return 有唯一key的ViewModel.
     */
    @MainThread
    @NonNull
    public <T extends ViewModel> T get(@NonNull String key, @NonNull Class<T> modelClass) {
        ViewModel viewModel = store.get(key);
        // isInstance is false for null, so a missing key, or a model of another class under this
        // key, falls through to creating a new one. store.put then calls onCleared on the replaced
        // model.
        if (modelClass.isInstance(viewModel)) {
            return (T) viewModel;
        }
        viewModel = factory.create(modelClass);
        this.store.put(key, viewModel);
        // Unchecked cast: the factory must return an instance of modelClass.
        return (T) viewModel;
    }

    /**
     * ViewModel的工厂实现
     */
    public interface Factory {

        /**
         * 创建ViewModel的工厂方法
         *
         * @param modelClass ViewModel的class对象
         * @param <T> ViewModel的类型
         *
         * @return 新的{@code modelClass}的ViewModel的实例
         */
        @NonNull
        <T extends ViewModel> T create(@NonNull Class<T> modelClass);
    }
}
