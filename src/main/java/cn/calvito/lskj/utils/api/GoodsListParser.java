package cn.calvito.lskj.utils.api;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import cn.calvito.lskj.base.Goods;

/**
 * Reads the cloud's goods list (a JSON array of goods).
 */
public class GoodsListParser extends ResponseParser<List<Goods>> {
    public GoodsListParser() {
        super(new TypeToken<List<Goods>>() {
        }.getType());
    }
}
