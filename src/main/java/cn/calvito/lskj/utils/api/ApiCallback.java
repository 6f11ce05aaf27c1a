package cn.calvito.lskj.utils.api;

/**
 * The callback of an ApiRequest: its answer as text, on the main thread.
 */
public abstract class ApiCallback<T> extends ParsedCallback<T> {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ApiCallback(ApiRequest request) {
        super((ResponseParser) request);
    }
}
