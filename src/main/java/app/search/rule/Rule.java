/*
 * Holds one compiled rule: its name, a regex anchored at both ends, the placeholder keys in
 * capture-group order and the values captured by matching. score sums the lengths of every stored
 * key and value.
 */
package app.search.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 规则类
 */
public class Rule {

    private String name = "";
    private String pattern = "";

    private List<String> keys = new ArrayList<>();

    private HashMap<String, String> values = new HashMap<>();

    /**
     * The name argument is not stored; the name comes from setName.
     */
    public Rule(String name, String rule) {
        setPattern(rule);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public String getPattern() {
        return pattern;
    }

    public void setSource(String pattern) {
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setPattern(String pattern) {
        // The anchors force the whole text to match, so "play (a|b)" becomes "^play (a|b)$".
        this.pattern = "^" + pattern + "$";
    }

    public HashMap<String, String> getValues() {
        return values;
    }

    /**
     * With values {song=abc}, the score is 4 + 3 = 7.
     */
    public int score() {
        int score = 0;
        for (String k : this.values.keySet()) {
            score += k.length();
            score += this.values.get(k).length();
        }
        return score;
    }

}
