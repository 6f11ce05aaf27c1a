package cn.calvito.plugin.infrared;

/**
 * Air-conditioner scene icons; no first-commit holder gives their numbers, so they are the
 * generated R's.
 */
public final class InfraredRes {
    public static final int infrared_air_scen_cool = R.drawable.infrared_air_scen_cool;
    public static final int infrared_air_scen_healthy = R.drawable.infrared_air_scen_healthy;
    public static final int infrared_air_scen_work = R.drawable.infrared_air_scen_work;
    public static final int infrared_air_scen__power = R.drawable.infrared_air_scen__power;
}
