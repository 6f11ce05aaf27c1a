package com.dy.ustc.sortlistviewdemo;

/** One row of the sorted list: shown name, first letter and the caller's data. */
public class SortModel {
    private String name;
    private String sortLetters;
    private Object data;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
