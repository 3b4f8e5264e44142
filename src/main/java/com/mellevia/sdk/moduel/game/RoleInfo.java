/*
 * Plain string holder for one game role; GameApi.enterGame sets serverID and roleId and saves the
 * object through LocalConfig.
 */
package com.mellevia.sdk.moduel.game;

/**
 * 角色信息。
 *
 */
public class RoleInfo {
    public String serverID;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String power;
    public String ext;
    public String diamonds;
    public String amount;
    public String online;
}
