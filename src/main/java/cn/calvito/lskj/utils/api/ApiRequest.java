package cn.calvito.lskj.utils.api;

/**
 * A plain cloud call whose answer is used as text.
 */
public class ApiRequest extends ResponseParser<String> {
    public ApiRequest() {
        super(String.class);
    }

    @Override
    public String parse(String body) {
        return body;
    }
}
