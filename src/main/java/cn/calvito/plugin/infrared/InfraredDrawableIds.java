/*
 * A final table of named int constants grouped by name prefix: air_, area_ and scene_. Being
 * compile-time constants, they can serve as switch case labels, and their values are copied into
 * the code that uses them.
 */
package cn.calvito.plugin.infrared;

public final class InfraredDrawableIds {
    /**
     * The three air_ values run consecutively from 2130903040 to 2130903042.
     */
    public static final int air_dir = 2130903040;
    public static final int air_mode = 2130903041;
    public static final int air_speed = 2130903042;
    /**
     * The area_ values rise with the names, from 2130903044 to 2130903053, and are all distinct.
     */
    public static final int area_bc = 2130903044;
    public static final int area_br = 2130903045;
    public static final int area_corridor = 2130903046;
    public static final int area_dr = 2130903048;
    public static final int area_gr = 2130903049;
    public static final int area_kc = 2130903050;
    public static final int area_lr = 2130903051;
    public static final int area_mb = 2130903052;
    public static final int area_sb = 2130903053;
    /**
     * The fifteen scene_ values run consecutively from 2130903082 to 2130903096, one per line in
     * name order.
     */
    public static final int scene_bc = 2130903082;
    public static final int scene_birthday = 2130903083;
    public static final int scene_gm = 2130903084;
    public static final int scene_home = 2130903085;
    public static final int scene_journey = 2130903086;
    public static final int scene_leave = 2130903087;
    public static final int scene_movie = 2130903088;
    public static final int scene_party = 2130903089;
    public static final int scene_read = 2130903090;
    public static final int scene_receive = 2130903091;
    public static final int scene_romantic = 2130903092;
    public static final int scene_safe = 2130903093;
    public static final int scene_sleep = 2130903094;
    public static final int scene_small = 2130903095;
    public static final int scene_suckle = 2130903096;
}
