/*
 * Holds the bind-time settings with defaults: client type UC_HD, an empty permission and log path,
 * version 0 and no abilities. Abilities build up in an EnumSet, so adding one twice has no effect.
 * Iteration over the set follows declaration order.
 */
package com.huawei.module;

import java.util.EnumSet;
import java.util.Set;

/**
 * What the app tells the service at bind time: client type, broadcast permission, log path,
 * protocol version and abilities.
 */
public class SDKConfigParam {
    /**
     * toString() is the preference key of each ability (CommonVariables.setFeature).
     */
    public enum Ability {
        VOIP_2833, FIXEDGROUP, CODE_OPOUS, ISMEETING, TEMPGROUP, VOIP_VIDEO
    }

    public enum ClientType {
        UC_HD
    }

    private ClientType clientType = ClientType.UC_HD;

    private String booadcastPermission = "";

    private String httpLogPath = "";

    private short megTypeVersion;

    /**
     * Holds one entry per ability, from VOIP_2833 to VOIP_VIDEO in declaration order.
     * getAbilitySet returns this same live set, so changes made through it show here.
     */
    private final Set<Ability> abilitySet = EnumSet.noneOf(Ability.class);

    public void setClientType(ClientType clientType) {
        this.clientType = clientType;
    }

    public String getBooadcastPermission() {
        return booadcastPermission;
    }

    public void setBooadcastPermission(String permission) {
        booadcastPermission = permission;
    }

    public String getHttpLogPath() {
        return httpLogPath;
    }

    public void setHttpLogPath(String httpLogPath) {
        this.httpLogPath = httpLogPath;
    }

    public short getMegTypeVersion() {
        return megTypeVersion;
    }

    public void setMegTypeVersion(short megTypeVersion) {
        this.megTypeVersion = megTypeVersion;
    }

    /**
     * Null is skipped here because EnumSet.add throws NullPointerException on null.
     */
    public void addAbility(Ability ability) {
        if (ability != null) {
            abilitySet.add(ability);
        }
    }

    public Set<Ability> getAbilitySet() {
        return abilitySet;
    }
}
