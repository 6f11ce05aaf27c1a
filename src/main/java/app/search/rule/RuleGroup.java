/*
 * Compiles a named set of text rules into anchored regular expressions and runs handlers on the
 * target objects that the best match names. Callers add word lists with addRule, target objects
 * with addTarget, and patterns with their handler through addHandler. compile merges the word
 * lists and target words into alternatives per key and expands each <key> placeholder in a pattern
 * into a capture group. match runs the compiled rules against a text and fills the values of each
 * rule that matches. doAction takes the best of those rules and passes each target whose word was
 * captured to that rule's handler.
 */
package app.search.rule;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 规则集合
 *
 * @param <T> 目标对象
 */
public class RuleGroup<T> {

    private String name = "";
    /**
     * Target lists per key; each Target pairs a word with the object it selects.
     */
    private HashMap<String, List<Target>> targets = new HashMap<>();
    /**
     * Word-list lines of the form key = a,b, each kept once.
     */
    private List<String> ruleLines = new ArrayList<>();
    /**
     * Alternatives per key, rebuilt by compile from ruleLines and the target words.
     */
    private Map<String, List<String>> keyRules = new HashMap<>();
    /**
     * Pattern lines of the form groupName.key = pattern.
     */
    private List<String> patternLines = new ArrayList<>();
    /**
     * Compiled rules per rule name, which has the form groupName.key.
     */
    private Map<String, List<Rule>> patterns = new HashMap<>();
    private boolean initialized = false;

    /**
     * Handlers per rule name; doAction looks one up by the name of the chosen rule.
     */
    private HashMap<String, ActionHandler<T>> handlers = new HashMap<>();

    public RuleGroup(String name) {
        this.name = name;
    }

    /**
     * 提取文本
     *
     * @param pattern 正则
     * @param text    文本
     */
    static List<String> findGroups(String pattern, String text) {
        // Only the first match is used, and its capture groups are returned in order, so "^play
        // (a|b)$" on "play b" gives [b]. A group that took no part yields null, no match gives an
        // empty list, and a malformed pattern throws here.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(text);

        List<String> texts = new ArrayList<>();
        if (m.find()) {
            for (int i = 1; i <= m.groupCount(); i++) {
                texts.add(m.group(i));
            }
        }

        return texts;
    }

    private List<String> findAll(String pattern, String text) {
        try {
            // Returns every matched substring, or null after printing the stack trace if compiling
            // or matching throws.
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(text);

            List<String> texts = new ArrayList<>();
            while (m.find()) {
                texts.add(m.group());
            }
            return texts;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * 触发规则
     *
     * @param text 源文本
     * @return 符合的动作
     */
    public List<Rule> match(String text) {
        List<Rule> rules = new ArrayList<>();
        for (String key : patterns.keySet()) {
            for (Rule rule : patterns.get(key)) {
                // A rule whose pattern has no capture group always yields an empty list, so it is
                // never reported as a match.
                List<String> texts = findGroups(rule.getPattern(), text);
                if (texts.size() > 0) {
                    System.out.println("[正则出结果]" + key + "_" + rule.getPattern());
                    for (int i = 0; i < texts.size(); i++) {
                        // The i-th group belongs to the i-th placeholder key, in the order compile
                        // recorded them.
                        String k = rule.getKeys().get(i);
                        String v = texts.get(i);
                        // Null or empty groups are skipped, so the key keeps whatever value the
                        // rule's map already held for it.
                        if (!TextUtils.isEmpty(v)) {
                            rule.getValues().put(k, v);
                        }
                    }
                    rules.add(rule);
                }
            }
        }
        return rules;
    }

    /**
     * 添加模式
     *
     * @param key     关键字
     * @param pattern 规则
     */
    public void addHandler(String key, ActionHandler ctrl, String... pattern) {
        // Each pattern becomes a line named groupName.key, and identical lines are kept once.
        // These lines reach match only when compile runs again.
        for (String item : pattern) {
            String rule = this.name + "." + key + " = " + item;
            if (!patternLines.contains(rule)) {
                patternLines.add(rule);
            }
        }
        // A second handler for the same key replaces the first.
        handlers.put(this.name + "." + key, ctrl);
    }

    public void addRule(String key, String pattern) {
        // The pattern is a comma-separated list of alternatives that compile inserts into regexes
        // unquoted, so it may carry regex syntax.
        String rule = key + " = " + pattern;
        if (!ruleLines.contains(rule)) {
            ruleLines.add(rule);
        }
    }

    public void addTarget(String key, String group, T target) {
        List<Target> lists = targets.get(key);
        // An unseen key gets a new list, which the put below stores.
        if (lists == null) {
            lists = new ArrayList<>();
        }
        Target t = new Target(group, target);
        // Target equality compares the hash codes of the objects, so adding the same object under
        // a new word replaces its entry instead of adding a second one.
        int index = lists.indexOf(t);
        if (index == -1) {
            lists.add(t);
        } else {
            lists.set(index, t);
        }
        targets.put(key, lists);

        System.out.println("[addTargetBean]" + key + " " + lists.size());
    }

    public void doAction(List<Rule> ruleList) {
        System.out.println("[DoAction]");
        //选择最大规则执行操作
        Rule actionRule = ruleList.get(0);
        // A later rule wins only with a strictly higher score, so the first of several equal
        // scores is kept.
        for (int i = 0; i < ruleList.size(); i++) {
            if (ruleList.get(i).score() > actionRule.score()) {
                actionRule = ruleList.get(i);
            }
        }
        System.out.println("[DoAction]我挑了:" + actionRule.getName());
        List<T> actionTargets = new ArrayList<>();
        // A target is chosen when its word equals the value captured for its key. With values
        // {song=b} and song targets (a, X) and (b, Y), only Y is chosen.
        for (String k : actionRule.getValues().keySet()) {
            List<Target> tls = targets.get(k);
            if (tls != null) {
                for (Target t : tls) {
                    if (t.getKey().equals(actionRule.getValues().get(k))) {
                        actionTargets.add(t.getValue());
                    }
                }
            }
        }
        System.out.println("[DoAction]找到动作对象:" + actionTargets.size());
        // The rule's name is groupName.key, the same string addHandler stored the handler under;
        // with no handler, nothing runs.
        ActionHandler<T> handler = handlers.get(actionRule.getName());
        if (handler != null) {
            for (T t : actionTargets) {
                handler.onAction(actionRule, t);
            }
        }
    }

    /**
     * 编译规则
     */
    public void compile() {
        // Clearing first lets compile run again after new lines or targets and rebuild every rule
        // from scratch.
        keyRules.clear();
        patterns.clear();

        //目标对象转Key规则
        List<String> lines = new ArrayList<>(ruleLines);
        if (targets.size() > 0) {
            for (String k : targets.keySet()) {
                List<Target> tls = targets.get(k);
                StringBuilder values = new StringBuilder();
                for (Target t : tls) {
                    // Target words are quoted so they match literally inside the alternatives.
                    values.append(Pattern.quote(t.getKey())).append(",");
                }
                // Drops the trailing comma, so words a and b give their quoted forms joined by a
                // comma. Each list holds at least one target, since addTarget always adds one.
                lines.add(k + " = " + values.toString().substring(0, values.length() - 1));
            }
        }

        for (String rule : lines) {
            // The matched text runs from the first word character to the end of the line.
            List<String> keyNames = findAll("\\w+\\s*?=\\s?.*", rule);
            //提取关键字与值
            if (keyNames != null && keyNames.size() > 0) {
                // A value holding an extra '=' splits into more than two parts, and the line is
                // dropped.
                String[] keyValues = keyNames.get(0).trim().split("=");
                if (keyValues.length == 2) {
                    String k = keyValues[0].trim();
                    // split drops empty trailing alternatives, so "a,b," yields [a, b].
                    String[] vs = keyValues[1].trim().split(",");
                    if (vs.length > 0) {

                        // Arrays.asList gives a fixed-size list, so merging copies it into an
                        // ArrayList first. Lines for one key therefore add up: song = a and then
                        // song = b give [a, b].
                        if (keyRules.get(k) == null) {
                            keyRules.put(k, Arrays.asList(vs));
                        } else {
                            //合并
                            List<String> vss = new ArrayList<>(keyRules.get(k));
                            vss.addAll(Arrays.asList(vs));
                            keyRules.put(k, vss);
                        }
                    }
                }
            }
        }

        for (String line : patternLines) {

            // The key part may contain dots, which allows names like groupName.key.
            List<String> rules = findAll("([\\w\\.]+)\\s*?=\\s?(.*)", line);
            Rule r = new Rule("", "");
            if (rules != null && rules.size() > 0) {

                String[] ruleName = rules.get(0).trim().split("=");
                if (ruleName.length == 2) {
                    String k = ruleName[0].trim();
                    String v = ruleName[1].trim();
                    if (v.length() > 0) {
                        // Each placeholder is found together with its angle brackets, which the
                        // substring below strips.
                        List<String> mvs = findAll("<(.+?)>", v);
                        List<String> keyNames = new ArrayList<>();
                        // A pattern with no placeholder is not turned into any rule.
                        if (mvs != null && mvs.size() > 0) {
                            String nv = v;
                            boolean flag = true;
                            for (String item : mvs) {

                                String key = item.substring(1, item.length() - 1);
                                // One key without alternatives drops the whole pattern.
                                if (keyRules.get(key) == null) {
                                    flag = false;
                                    break;
                                }
                                // keyNames lists placeholders in order of appearance, matching the
                                // capture groups they become as long as the pattern adds no groups
                                // of its own.
                                keyNames.add(key);
                                List<String> ks = new ArrayList<>();
                                if (keyRules.get(key) != null) {
                                    ks = keyRules.get(key);
                                }
                                StringBuilder patterns = new StringBuilder();
                                for (String p : ks) {
                                    patterns.append(p).append("|");
                                }
                                if (patterns.length() > 0) {
                                    // Rule words go in as written, target words quoted. With song
                                    // = a,b, "play <song>" becomes "play (a|b)"; replace covers
                                    // every occurrence of that placeholder.
                                    nv = nv.replace(item, "(" + patterns.substring(0, patterns.length() - 1) + ")");
                                }
                            }
                            if (flag) {
                                r.setName(k);
                                r.setSource(v);
                                r.setPattern(nv);
                                r.setKeys(keyNames);

                                List<Rule> rls;
                                // Here patterns is the field again; the StringBuilder of that name
                                // lives only inside the loop above.
                                if (patterns.get(k) == null) {
                                    rls = new ArrayList<>();
                                } else {
                                    rls = patterns.get(k);
                                }
                                rls.add(r);
                                patterns.put(k, rls);
                            }
                        }
                    }
                }
            }
        }

        System.out.println("初始化完成:" + keyRules.size() + " " + patterns.size());
        initialized = true;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only the hash codes of the names.
        return hashCode() == obj.hashCode();
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Pairs a word that a text can capture with the object it selects; equality follows the
     * object's hash code, not the word.
     */
    class Target {

        private String key;
        private T value;

        public Target(String key, T value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public T getValue() {
            return value;
        }

        @Override
        public boolean equals(Object obj) {
            return hashCode() == obj.hashCode();
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }
    }

    /**
     * 规则动作处理器
     *
     * @param <T> 目标对象
     */
    public interface ActionHandler<T> {
        /**
         * Called once for each selected target, with the chosen rule, whose values hold the
         * captured words.
         */
        void onAction(Rule rule, T tager);
    }
}
