/*
 * Keeps one shared list of rule groups and routes a text to the group that matches it best.
 * register compiles a group on its first use and replaces any registered group that equals it.
 * search normalizes the text and collects the rules each group matches. It then picks the group
 * whose first matched rule scores highest and hands that group its matched rules to act on.
 */
package app.search;

import app.search.rule.Rule;
import app.search.rule.RuleGroup;
import text.util.NormalizeMode;
import text.util.TextNormalizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 规则调度器
 */
public class RuleDispatcher {
    private static RuleDispatcher instance;
    private List<RuleGroup> rules = new ArrayList<>();

    private RuleDispatcher() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static RuleDispatcher getInstance() {
        if (instance == null) {
            instance = new RuleDispatcher();
        }
        return instance;
    }

    public void register(RuleGroup rule) {
        if (!rule.isInitialized()) {
            rule.compile();
        }
        // indexOf uses RuleGroup.equals, which compares name hashes, so a group with an already
        // registered name replaces the old one and keeps its position.
        int index = rules.indexOf(rule);
        if (index == -1) {
            rules.add(rule);
        } else {
            rules.set(index, rule);
        }
    }

    public boolean search(String text) {
        System.out.println("[输出1:]" + text);
        text = TextNormalizer.normalize(text, "", NormalizeMode.STANDARD);
        System.out.println("[输出2:]" + text);

        // Maps a group's position in rules to the rules it matched; groups that match nothing are
        // left out.
        HashMap<Integer, List<Rule>> ruleLists = new HashMap<>();
        for (int i = 0; i < this.rules.size(); i++) {
            RuleGroup rule = this.rules.get(i);
            List<Rule> ruleList = rule.match(text);
            if (ruleList.size() > 0) {
                ruleLists.put(i, ruleList);
            }
        }
        if (ruleLists.size() > 0) {
            int index = -1;
            for (Integer i : ruleLists.keySet()) {
                // Only the first rule of each list is compared, and a later key wins only with a
                // strictly higher score. On ties, the key met first in the map's iteration is
                // kept.
                if (index == -1 || ruleLists.get(i).get(0).score() > ruleLists.get(index).get(0).score()) {
                    index = i;
                }
            }
            System.out.println("[我挑了意图]" + this.rules.get(index).getName());
            this.rules.get(index).doAction(ruleLists.get(index));
            return true;
        }

        return false;
    }
}
