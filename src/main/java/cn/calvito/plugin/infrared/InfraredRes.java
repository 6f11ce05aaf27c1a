/*
 * Copies four air-conditioner scene drawable ids from R into constants with the same names.
 */
package cn.calvito.plugin.infrared;

/**
 * Air-conditioner scene icons, with the generated R's numbers.
 */
public final class InfraredRes {
    public static final int infrared_air_scen_cool = R.drawable.infrared_air_scen_cool;
    public static final int infrared_air_scen_healthy = R.drawable.infrared_air_scen_healthy;
    public static final int infrared_air_scen_work = R.drawable.infrared_air_scen_work;
    /**
     * The double underscore is part of the drawable's name and must stay as it is.
     */
    public static final int infrared_air_scen__power = R.drawable.infrared_air_scen__power;
}
