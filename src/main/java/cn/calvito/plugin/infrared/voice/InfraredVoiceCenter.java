/*
 * Turns stored infrared remote controllers into voice rule groups and, when a spoken phrase
 * matches a rule, sends the matching infrared code to the host device. initRuleToIntentCenter or
 * updateDeviceNameAndRuleByType reads controllers from the greenDAO database and hands them to the
 * init methods. Each init method builds a RuleGroup of pinyin targets, word rules and handlers,
 * then registers it with RuleDispatcher. Air handlers load that controller's cached state into the
 * static InfraredAirState, change it, encode it with applyCommand and pass the result to
 * sendAirCmd; other handlers look up a stored code by key name. Every path ends in sendCmd, which
 * sends through InfrareCenter and, for air controllers, writes the new state back to CacheManager
 * and notifies the AirControlListener.
 */
package cn.calvito.plugin.infrared.voice;

import android.support.annotation.NonNull;

import app.search.rule.RuleGroup;
import app.search.RuleDispatcher;
import app.search.rule.Rule;

import base.lib.common.utils.Logger;
import cn.calvito.le_android_sdk.Infrare.InfrareCenter;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.plugin.infrared.activity.remote.InfraredAirActivity;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.bean.KeyValueBean;
import cn.calvito.plugin.infrared.gen.DbRemoteControllerDao;
import cn.calvito.plugin.infrared.utils.InfraredAirState;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;
import cn.calvito.tools.CacheManager;
import cn.calvito.tools.ToastUtils;

import text.pinyin.PinyinStyle;
import text.pinyin.PinyinConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Lazily created singleton. It keeps no controller list of its own: the rule groups hold the
 * controllers as targets, and air state lives in InfraredAirState and CacheManager.
 */
public class InfraredVoiceCenter {

    private static InfraredVoiceCenter instance;

    /**
     * The only listener; setAirControlListner replaces it, and while it is null sendCmd saves air
     * state without notifying anyone.
     */
    private AirControlListener airControlListner;


    /**
     * Maps each key id of the controller to its stored code so air handlers can fetch a code by
     * the ids returned from InfraredAirActivity.AirKeys. If two beans share an id, the later
     * bean's code wins because HashMap.put overwrites.
     */
    @NonNull
    private HashMap<String, String> getAirKeyMap(DbRemoteController dbRemoteController) {
        HashMap<String, String> keysValueMap = new HashMap<>();
        ArrayList<KeyValueBean> keyValueBeans = dbRemoteController.getKeyValueBeanList();
        for (KeyValueBean bean : keyValueBeans) {
            keysValueMap.put(bean.getId(), bean.getCode());
        }
        return keysValueMap;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static InfraredVoiceCenter getInstance() {
        if (instance == null) {
            instance = new InfraredVoiceCenter();
        }
        return instance;
    }

    private InfraredVoiceCenter() {
    }

    /**
     * Builds and registers the "infrared_air" group, with every given controller as an "air_name"
     * target. Each handler must call reSetAirState before touching InfraredAirState, because that
     * state is static and shared by all air controllers; without the reload, one unit's settings
     * would be encoded into another unit's command.
     */
    private void initAirRemote(List<DbRemoteController> remoteControllers) {
        //需要将所有的空调的名字放到目标里
        Logger.log("[InfraredVoiceCenter initAirRemote]");
        // With an empty list nothing is registered at all.
        if (remoteControllers.size()==0){
            return;
        }
        RuleGroup<DbRemoteController> airRuleGroup = new RuleGroup<>("infrared_air");
        for (DbRemoteController remoteController : remoteControllers) {
            // Names are reduced to toneless pinyin, lowercased and stripped of spaces, so targets
            // share the form of the comma-separated word lists below.
            airRuleGroup.addTarget("air_name", PinyinConverter.toPinyin(remoteController.getName(), "", PinyinStyle.NO_TONE).toLowerCase().replaceAll(" ", ""), remoteController);
        }
        // "any" and "close_end" are lazy wildcards that fill the gaps around the keywords in the
        // handler patterns.
        airRuleGroup.addRule("any", ".*?");
        airRuleGroup.addRule("open", "dakai,kai,kaiqi");
        airRuleGroup.addRule("close", "guanbi,guan");
        airRuleGroup.addRule("set", "tiaodao,tiao,tiaowei,shewei,kaidao,shezhi");
        // Only whole degrees from 16 to 30 can match, so air_set never receives a temperature
        // outside that range.
        airRuleGroup.addRule("num", "16,17,18,19,20,21,22,23,24,25,26,27,28,29,30");
        airRuleGroup.addRule("add", "wendutiaogao,wenduzengjia,wendutianjia,wendushenggao");
        airRuleGroup.addRule("reduce", "wendutiaodi,wendujianshao,wendujiangdi");
        airRuleGroup.addRule("speed", "gaofeng,zhongfeng,difeng,disu,zhongsu,zongshu,gaosu,zidong");
        airRuleGroup.addRule("mode", "zhileng,zhire,tongfeng,chushi,zidong");
        airRuleGroup.addRule("orientation", "zidong,xiangshang,zhong,xiangxia");
        airRuleGroup.addRule("chang_speed", "qiehuanfengsu,fengsuqiehuan");
        airRuleGroup.addRule("close_end", ".*?");
        // Each handler lists two patterns so that the action word may come either before or after
        // the controller name.
        airRuleGroup.addHandler("air_open", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                Logger.log("[InfraredVoiceCenter]" + rule.getName());
                //获取状态
                reSetAirState(remoteController.getId());
                InfraredAirState.power = 0;
                int[] encodeData = InfraredAirState.applyCommand(1, KeyValueBean.getIntCode(getAirKeyMap(remoteController).get(InfraredAirActivity.AirKeys.getPowerKey())));
                sendAirCmd(encodeData, remoteController);
            }
        }, "<any><open><air_name><any>","<any><air_name><open><any>");
        airRuleGroup.addHandler("air_cloes", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                Logger.log("[InfraredVoiceCenter]" + rule.getName());
                reSetAirState(remoteController.getId());
                InfraredAirState.power = 1;
                int[] encodeData = InfraredAirState.applyCommand(1, KeyValueBean.getIntCode(getAirKeyMap(remoteController).get(InfraredAirActivity.AirKeys.getPowerKey())));
                sendAirCmd(encodeData, remoteController);
            }
        }, "<any><close><air_name><any>","<any><air_name><close><close_end>");
        airRuleGroup.addHandler("air_set", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                // The value captured by the "num" rule; when it is absent the handler returns
                // before loading or sending anything.
                String num = rule.getValues().get("num");
                Logger.log("[InfraredVoiceCenter]" + rule.getName() + " " + num);
                if (num == null) {
                    return;
                }
                reSetAirState(remoteController.getId());
                // In modes 2 and 5 the stored temperature is one below the spoken number, so "24"
                // stores 23; in any other mode "24" stores 24.
                if (InfraredAirState.mode == 2 || InfraredAirState.mode == 5) {
                    InfraredAirState.temperature = Integer.parseInt(num)-1;
                } else {
                    InfraredAirState.temperature = Integer.parseInt(num);
                }
                int[] encodeData = InfraredAirState.applyCommand(3, KeyValueBean.getIntCode(getAirKeyMap(remoteController).get(InfraredAirActivity.AirKeys.getTempAddKey())));
                sendAirCmd(encodeData, remoteController);
            }
        }, "<any><set>?<any><air_name><any><num><any>","<any><air_name><any><set>?<any><num><any>");
        airRuleGroup.addHandler("air_add", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                Logger.log("[InfraredVoiceCenter]" + rule.getName());
                reSetAirState(remoteController.getId());
                int[] encodeData = InfraredAirState.applyCommand(3, KeyValueBean.getIntCode(getAirKeyMap(remoteController).get(InfraredAirActivity.AirKeys.getTempAddKey())));
                sendAirCmd(encodeData, remoteController);
            }
        }, "<any><add><air_name><any>","<any><air_name><add><any>");
        airRuleGroup.addHandler("air_reduce", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                Logger.log("[InfraredVoiceCenter]" + rule.getName());
                reSetAirState(remoteController.getId());
                int[] encodeData = InfraredAirState.applyCommand(4, KeyValueBean.getIntCode(getAirKeyMap(remoteController).get(InfraredAirActivity.AirKeys.getTempReduceKey())));
                sendAirCmd(encodeData, remoteController);
            }
        }, "<any><reduce><air_name><any>","<any><air_name><reduce><any>");
        airRuleGroup.addHandler("air_speed", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                Logger.log("[InfraredVoiceCenter]" + rule.getName());
                // The matched "speed" word chooses the level: the first two branches give 3 and 2,
                // the third gives 1 and "zidong" gives 0. A word that reaches none of these
                // branches keeps the wind speed loaded from the cache.
                String speedType = rule.getValues().get("speed");
                if (speedType==null){
                    return;
                }
                reSetAirState(remoteController.getId());
                InfraredAirState.power = 1;
                if (speedType.equals("gaofeng") || speedType.equals("gaosu")) {
                    InfraredAirState.windSpeed = 3;
                } else if (speedType.equals("zhongfeng") || speedType.equals("zhongsu") || speedType.equals("zongshu")) {
                    InfraredAirState.windSpeed = 2;
                } else if (speedType.equals("difeng") || speedType.equals("disu")) {
                    InfraredAirState.windSpeed = 1;
                } else if (speedType.equals("zidong")) {
                    InfraredAirState.windSpeed = 0;
                }
                // Every air handler ends the same way: applyCommand turns the edited state plus
                // the key's code into an int array, and sendAirCmd sends that array.
                int[] encodeData = InfraredAirState.applyCommand(6, KeyValueBean.getIntCode(getAirKeyMap(remoteController).get(InfraredAirActivity.AirKeys.getWindSpeedKey())));
                sendAirCmd(encodeData, remoteController);
            }
        }, "<any><speed><any><air_name><any>","<any><air_name><any><speed><any>");
        airRuleGroup.addHandler("air_chang_speed", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                Logger.log("[InfraredVoiceCenter]" + rule.getName());
                reSetAirState(remoteController.getId());
                // Sends the wind speed key without setting a speed, so the new value comes from
                // applyCommand working on the cached state alone.
                int[] encodeData = InfraredAirState.applyCommand(6, KeyValueBean.getIntCode(getAirKeyMap(remoteController).get(InfraredAirActivity.AirKeys.getWindSpeedKey())));
                sendAirCmd(encodeData, remoteController);
            }
        }, "<any><chang_speed><any><air_name><any>");
        airRuleGroup.addHandler("air_mode", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                Logger.log("[InfraredVoiceCenter]" + rule.getName());
                reSetAirState(remoteController.getId());
                // The state is reloaded before this null check, so a missing mode word leaves the
                // shared state holding this controller's cached values and sends nothing.
                String modeType = rule.getValues().get("mode");
                if (modeType==null){
                    return;
                }
                InfraredAirState.power = 1;
                // The five mode words map to the stored values 1, 4, 2, 0 and 3; applyCommand is
                // then called with kind 2 and the mode key.
                if (modeType.equals("zhileng")) {
                    InfraredAirState.mode = 1;
                } else if (modeType.equals("zhire")) {
                    InfraredAirState.mode = 4;
                } else if (modeType.equals("chushi")) {
                    InfraredAirState.mode = 2;
                } else if (modeType.equals("zidong")) {
                    InfraredAirState.mode = 0;
                } else if (modeType.equals("tongfeng")) {
                    InfraredAirState.mode = 3;
                }
                int[] encodeData = InfraredAirState.applyCommand(2, KeyValueBean.getIntCode(getAirKeyMap(remoteController).get(InfraredAirActivity.AirKeys.getModeKey())));
                sendAirCmd(encodeData, remoteController);
            }
        }, "<any><mode><any><air_name><any>","<any><air_name><any><mode><any>");

        airRuleGroup.addHandler("air_orientation", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                Logger.log("[InfraredVoiceCenter]" + rule.getName());
                reSetAirState(remoteController.getId());
                String orientation = rule.getValues().get("orientation");
                if (orientation==null){
                    return;
                }
                int kind;
                int[] encodeData;
                HashMap<String, String> cmdPathMap = getAirKeyMap(remoteController);
                // "zidong" sets autoMode to 1 and uses the wind-auto key with kind 5. Every other
                // value clears autoMode and uses the wind-direction key with kind 7.
                if (orientation.equals("zidong")) {
                    //自动
                    InfraredAirState.autoMode = 1;
                    kind = 5;
                    encodeData = InfraredAirState.applyCommand(kind, KeyValueBean.getIntCode(cmdPathMap.get(InfraredAirActivity.AirKeys.getWindAutoKey())));
                } else if (orientation.equals("xiangshang")) {
                    //向上
                    InfraredAirState.autoMode = 0;
                    InfraredAirState.windDirection = 0;
                    kind = 7;
                    encodeData = InfraredAirState.applyCommand(kind, KeyValueBean.getIntCode(cmdPathMap.get(InfraredAirActivity.AirKeys.getWindDirKey())));
                } else if (orientation.equals("zhong")) {
                    //中
                    InfraredAirState.autoMode = 0;
                    InfraredAirState.windDirection = 1;
                    kind = 7;
                    encodeData = InfraredAirState.applyCommand(kind, KeyValueBean.getIntCode(cmdPathMap.get(InfraredAirActivity.AirKeys.getWindDirKey())));
                } else {
                    if (orientation.equals("xiangxia")) {
                        InfraredAirState.autoMode = 0;
                        //向下
                        InfraredAirState.windDirection = 2;
                        kind = 7;
                        encodeData = InfraredAirState.applyCommand(kind, KeyValueBean.getIntCode(cmdPathMap.get(InfraredAirActivity.AirKeys.getWindDirKey())));
                    } else {
                        InfraredAirState.autoMode = 0;
                        //中
                        InfraredAirState.windDirection = 1;
                        kind = 7;
                        encodeData = InfraredAirState.applyCommand(kind, KeyValueBean.getIntCode(cmdPathMap.get(InfraredAirActivity.AirKeys.getWindDirKey())));
                    }
                }
                sendAirCmd(encodeData, remoteController);
            }
        }, "<any><orientation><air_name><any>","<any><air_name><orientation><any>");
        // The group becomes active only once registered; any rule, target or handler added after
        // this line would not be part of the registration.
        RuleDispatcher.getInstance().register(airRuleGroup);
    }

    /**
     * Builds the "infrared_other" group for non-air controllers. Each controller becomes either a
     * "fan_name" target or an "other_name" target, and the key names of every fan are merged into
     * a single "fanKey" word list.
     */
    private void initOtherIntent(List<DbRemoteController> remoteControllers) {
        Logger.log("[InfraredVoiceCenter initOtherIntent]");
        if (remoteControllers.size()==0){
            return;
        }
        RuleGroup<DbRemoteController> commonRuleGroup = new RuleGroup<>("infrared_other");
        StringBuilder fanBuilder = new StringBuilder();
        for (DbRemoteController remoteController : remoteControllers) {
            String name = PinyinConverter.toPinyin(remoteController.getName(), "", PinyinStyle.NO_TONE).toLowerCase().replaceAll(" ", "");
            // Controllers whose type id is "32768" are the only ones registered under "fan_name"
            // and the only ones whose key names feed fanKey.
            if (remoteController.getTypeId().equals("32768")) {
                commonRuleGroup.addTarget("fan_name", name, remoteController);
                ArrayList<KeyValueBean> keyValueBeans = remoteController.getKeyValueBeanList();
                for (KeyValueBean bean : keyValueBeans) {
                    // Pattern.quote wraps each key name, so regular-expression characters in a
                    // name are matched literally.
                    fanBuilder.append(Pattern.quote(PinyinConverter.toPinyin(bean.getName(), "", PinyinStyle.NO_TONE).toLowerCase().replaceAll(" ", "")));
                    fanBuilder.append(",");
                }
            } else {
                commonRuleGroup.addTarget("other_name", name, remoteController);
            }
        }
        commonRuleGroup.addRule("any", ".*?");
        // The list merges the keys of all fans, so a phrase can match a key word that exists only
        // on a different fan; the "fan" handler then finds no key with that name on the matched
        // fan and sends nothing.
        commonRuleGroup.addRule("fanKey", fanBuilder.toString());//合并风扇的所有按键
        commonRuleGroup.addRule("power", "dianyuan,dakai,kai,kaiqi,guanbi,guan");
        commonRuleGroup.addRule("ch_add", "pindaojia,xiayigepindao,xiayigejiemu");
        commonRuleGroup.addRule("ch_reduce", "pindaojian,shangyigepindao,shangyigejiemu");
        commonRuleGroup.addRule("mute", "jingyin");
        commonRuleGroup.addRule("vol_add", "yinliangzengjia,yinliangshenggao,yinliangzengda,yinliangtiaoda,yinliangtiaogao,yinlianggaoyidian");
        commonRuleGroup.addRule("vol_reduce", "yinliangjiangdi,yinliangjianxiao,yinliangtiaoxiao,yinliangtiaodi,yinliangdiyidian");
        // The remaining handlers in this group each send one fixed key name through
        // sendCodeByKeyName. A controller with no key of that exact name gets no command, and the
        // false return value is ignored.
        commonRuleGroup.addHandler("power", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                sendCodeByKeyName(remoteController, "电源");
            }
        }, "<any><power><other_name><any>","<any><other_name><power><any>");
        commonRuleGroup.addHandler("ch_add", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                sendCodeByKeyName(remoteController, "频道+");
            }
        }, "<any><other_name><ch_add><any>");
        commonRuleGroup.addHandler("ch_reduce", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                sendCodeByKeyName(remoteController, "频道-");
            }
        }, "<any><other_name><ch_reduce><any>");
        commonRuleGroup.addHandler("vol_add", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                sendCodeByKeyName(remoteController, "音量+");
            }
        }, "<any><other_name><vol_add><any>");
        commonRuleGroup.addHandler("vol_reduce", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                sendCodeByKeyName(remoteController, "音量-");
            }
        }, "<any><other_name><vol_reduce><any>");

        commonRuleGroup.addHandler("mute", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                sendCodeByKeyName(remoteController, "静音");
            }
        }, "<any><other_name><mute><any>");
        commonRuleGroup.addHandler("fan", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                // The captured fanKey is compared with each key name after the same pinyin
                // normalisation used to build the list, without the quoting. The first key that
                // matches supplies the code.
                String fanKey = rule.getValues().get("fanKey");
                ArrayList<KeyValueBean> keyValueBeans = remoteController.getKeyValueBeanList();
                for (KeyValueBean bean : keyValueBeans) {
                    if (fanKey.equals(PinyinConverter.toPinyin(bean.getName(), "", PinyinStyle.NO_TONE).toLowerCase().replaceAll(" ", ""))) {
                        //找到了
                        Logger.log("[找到对应码值了 风扇]" + bean.getName() + "_" + bean.getCode());
                        // The fan's parentId picks the infrared host that will send the code.
                        sendCmd(remoteController, remoteController.getParentId(), bean.getCode());
                        break;
                    }
                }
            }
        }, "<any><fan_name><any><fanKey><any>");
        RuleDispatcher.getInstance().register(commonRuleGroup);
    }

    /**
     * Builds the "infrared_stduy" group. Each study controller becomes a "study_name" target, and
     * the key names of all of them are joined into one "study" list, which is then matched against
     * the keys of the controller named in the phrase.
     */
    private void initStudyIntent(List<DbRemoteController> remoteControllers) {
        Logger.log("[InfraredVoiceCenter initStudyIntent]");
        if (remoteControllers.size()==0){
            return;
        }
        RuleGroup<DbRemoteController> studyRuleGroup = new RuleGroup<>("infrared_stduy");
        StringBuilder studyNameBuilder = new StringBuilder();
        for (DbRemoteController remoteController : remoteControllers) {
            String name = PinyinConverter.toPinyin(remoteController.getName(), "", PinyinStyle.NO_TONE).toLowerCase().replaceAll(" ", "");
            studyRuleGroup.addTarget("study_name", name, remoteController);
            ArrayList<KeyValueBean> keyValueBeans = remoteController.getKeyValueBeanList();
            for (KeyValueBean bean : keyValueBeans) {
                studyNameBuilder.append(Pattern.quote(PinyinConverter.toPinyin(bean.getName(), "", PinyinStyle.NO_TONE).toLowerCase().replaceAll(" ", "")));
                studyNameBuilder.append(",");
            }
        }
        studyRuleGroup.addRule("any", ".*?");
        // If none of the controllers has any keys, the method returns here and the group is never
        // registered.
        if (studyNameBuilder.length()==0){
            return;
        }
        // Drops the trailing comma left by the loop, so "kaiguan,shengyin," becomes
        // "kaiguan,shengyin".
        String studyName = studyNameBuilder.toString().substring(0, studyNameBuilder.toString().length() - 1);
        Logger.log("拼接所有学习遥控器的按键名:" + studyName);
        studyRuleGroup.addRule("study", studyName);
        studyRuleGroup.addHandler("study_rule", new RuleGroup.ActionHandler<DbRemoteController>() {
            @Override
            public void onAction(Rule rule, DbRemoteController remoteController) {
                // As in the fan handler, the first key whose normalised name equals the captured
                // word is sent; if the word belongs only to another study controller, nothing is
                // sent.
                String studyKey = rule.getValues().get("study");
                ArrayList<KeyValueBean> keyValueBeans = remoteController.getKeyValueBeanList();
                for (KeyValueBean bean : keyValueBeans) {
                    if (studyKey.equals(PinyinConverter.toPinyin(bean.getName(), "", PinyinStyle.NO_TONE).toLowerCase().replaceAll(" ", ""))) {
                        //找到了
                        Logger.log("[找到对应码值了 学习]" + bean.getName() + "_" + bean.getCode());
                        sendCmd(remoteController, remoteController.getParentId(), bean.getCode());
                        break;
                    }
                }
            }
        }, "<any><study><any><study_name><any>","<any><study_name><any><study><any>");
        RuleDispatcher.getInstance().register(studyRuleGroup);
    }


    /**
     * Loads the cached state string stored under "AirState:" plus the controller id into the
     * static InfraredAirState. When the cache returns "unKown", the state is reset to its defaults
     * instead.
     */
    private void reSetAirState(long controllerId) {
        String state = CacheManager.getInstance().getString("AirState:" + controllerId);
        if (!state.equals("unKown")) {
            InfraredAirState.restoreState(state);
        } else {
            InfraredAirState.resetState();
        }
    }

    /**
     * Formats each int as at least two uppercase hex digits and joins them, so {10, 255} becomes
     * "0AFF". A value above 255 produces more digits, and a negative int produces eight, because
     * %x prints the int's full two's-complement form.
     */
    private void sendAirCmd(int[] data, DbRemoteController remoteController) {
        String parentId = remoteController.getParentId();
        StringBuilder stringBuilder = new StringBuilder();
        for (int dataIntDate : data) {
            stringBuilder.append(String.format("%02x", dataIntDate).toUpperCase());
        }
        sendCmd(remoteController, parentId, stringBuilder.toString());
    }

    /**
     * The only place a command leaves this class. The host is looked up by the controller's
     * parentId in InfrareCenter's map.
     */
    private void sendCmd(DbRemoteController remoteController, String parentId, String cmd) {
        final InfrareInfo hostInfo = InfrareCenter.getInstance().getInfrareMap().get(parentId);
        if (hostInfo != null) {
            // The code is sent as the hex or stored code string after the fixed "/C002/0-0-"
            // prefix.
            InfrareCenter.getInstance().sendCommand(hostInfo, "/C002/0-0-" + cmd);
            // Air state is saved only after a send is attempted. If no host is found, nothing is
            // cached, and the next reSetAirState reloads the older state, undoing the in-memory
            // edits.
            if (remoteController.getIsAir()) {
                Logger.log("[InfraredVoiceCenter]保存了空调状态 " + remoteController.getId());
                CacheManager.getInstance().put("AirState:" + remoteController.getId(), (Object) InfraredAirState.encodeState());
                if (airControlListner != null){
                    // The listener receives the controller id as a decimal string, so an id of 12
                    // arrives as "12".
                    airControlListner.onAirStateChanged(""+remoteController.getId());
                }
            }
        } else {
            // No host for this parentId: the user only sees the "未连接" toast, and no state is
            // saved.
            ToastUtils.show("未连接");
        }
    }


    /**
     * Finds the first key whose stored name equals keyName exactly. The comparison uses the raw
     * name, not pinyin. It returns true once that key's code has been passed to sendCmd, and false
     * if no key matches.
     */
    private boolean sendCodeByKeyName(DbRemoteController remoteController, String keyName) {
        ArrayList<KeyValueBean> keyValueBeans = remoteController.getKeyValueBeanList();
        for (int i = 0; i < keyValueBeans.size(); i++) {
            if (keyValueBeans.get(i).getName().equals(keyName)) {
                Logger.log("[InfraredVoiceCenter] 找到码值" + keyName);
                sendCmd(remoteController, remoteController.getParentId(), keyValueBeans.get(i).getCode());
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point that registers every rule group from the database. Each init method is called
     * only when its list is non-empty, and each registers its own group with RuleDispatcher.
     */
    public void initRuleToIntentCenter() {
        Logger.log("[InfraredVoiceCenter]initRuleToIntentCenter");
        List<DbRemoteController> remoteControllers = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().queryBuilder().list();
        List<DbRemoteController> airRemoteControllers = new ArrayList<>();//空调
        List<DbRemoteController> otherRemoteControllers = new ArrayList<>();//其他
        List<DbRemoteController> studyRemoteControllers = new ArrayList<>();//学习遥控器
        for (DbRemoteController dbRemoteController : remoteControllers) {
            // getIsAir decides the air set first. Among the other controllers, only those whose
            // type, model and brand ids are all "-3" go to the study set, and everything else goes
            // to the other set.
            if (dbRemoteController.getIsAir()) {
                airRemoteControllers.add(dbRemoteController);
            } else {
                if (dbRemoteController.getTypeId().equals("-3")&&dbRemoteController.getModelId().equals("-3")&&dbRemoteController.getBrandId().equals("-3")){
                    studyRemoteControllers.add(dbRemoteController);
                }else {
                    otherRemoteControllers.add(dbRemoteController);
                }
            }
        }
        if (airRemoteControllers.size()>0){
            initAirRemote(airRemoteControllers);
        }
        if (studyRemoteControllers.size()>0){
            initStudyIntent(studyRemoteControllers);
        }
        if (otherRemoteControllers.size()>0){
            initOtherIntent(otherRemoteControllers);
        }
    }



    public void setAirControlListner(AirControlListener airControlListner) {
        this.airControlListner = airControlListner;
    }

    /**
     * Rebuilds the rule group for one kind of controller. Unlike initRuleToIntentCenter, it
     * selects controllers by TypeId alone: "49152" for air and "-3" for study.
     */
    public void updateDeviceNameAndRuleByType(String type) {
        QueryBuilder<DbRemoteController> queryBuilder = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().queryBuilder();
        if (type.equals("49152")) {
            queryBuilder.where(DbRemoteControllerDao.Properties.TypeId.eq((Object) "49152"));
            initAirRemote(queryBuilder.list());
        } else if (type.equals("-3")) {
            //学习遥控器
            queryBuilder.where(DbRemoteControllerDao.Properties.TypeId.eq((Object) "-3"));
            initStudyIntent(queryBuilder.list());
        } else {
            // The fallback branch takes every controller whose type id is neither "49152" nor
            // "-3". An empty result makes initOtherIntent return without registering anything.
            queryBuilder.where(DbRemoteControllerDao.Properties.TypeId.notEq("49152"), DbRemoteControllerDao.Properties.TypeId.notEq("-3"));
            List<DbRemoteController> otherRemoteControllers = queryBuilder.list();
            initOtherIntent(otherRemoteControllers);
        }
    }

    /**
     * Called after each air command is sent and its state saved, with the controller's id as a
     * string.
     */
    public interface AirControlListener {
        void onAirStateChanged(String controllerId);
    }
}
