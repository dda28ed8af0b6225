/*
 * Maps an integer user role, such as UserDetailDto's role, to a constant and answers role
 * questions from that integer. Every helper goes through fromIntValue, so an unknown integer
 * becomes null. Each is* test then returns false, and getStatusString returns an empty label.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

public enum CalnofenRoleType {
    general(0),
    partner(1),
    editor(2),
    publisher(3),
    specialist(4),
    arinest_basic(5),
    arinest_silver(6),
    arinest_gold(7),
    pre_arinest(8);

    private int value;

    CalnofenRoleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the nine constants linearly and returns null rather than throwing for any value
     * outside 0 to 8, such as 9 or -1.
     */
    public static CalnofenRoleType fromIntValue(int value) {

        for (CalnofenRoleType status : CalnofenRoleType.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }

    public static boolean isGeneral(int role) {
        return fromIntValue(role) == CalnofenRoleType.general;
    }

    public static boolean isSpecialist(int role) {
        return fromIntValue(role) == CalnofenRoleType.specialist;
    }

    /**
     * Only the three tiers 5, 6 and 7 count; pre_arinest (8) returns false.
     */
    public static boolean isArinest(int role) {
        CalnofenRoleType roleType = fromIntValue(role);
        return roleType == CalnofenRoleType.arinest_basic || roleType == CalnofenRoleType.arinest_silver || roleType == CalnofenRoleType.arinest_gold;
    }

    /**
     * True for 2, 4, 5, 6, 7 and 8; general, partner and publisher (0, 1 and 3) return false.
     */
    public static boolean isArticleEditUser(int role) {
        CalnofenRoleType roleType = fromIntValue(role);
        return (roleType == CalnofenRoleType.editor || roleType == CalnofenRoleType.specialist || roleType == CalnofenRoleType.arinest_basic || roleType == CalnofenRoleType.arinest_silver || roleType == CalnofenRoleType.arinest_gold || roleType == CalnofenRoleType.pre_arinest);
    }

    /**
     * Returns the badge label for a role. General and specialist get "" like unknown roles, and
     * partner and publisher share one label. pre_arinest has no case, so it reaches default and
     * also gets "".
     */
    public static String getStatusString(int role) {
        CalnofenRoleType roleType = fromIntValue(role);
        // 未知のロールは表示なし
        if (roleType == null) {
            return "";
        }
        switch (roleType) {
            case general:
                return "";
            case partner:
                return "公式ユーザー";
            case publisher:
                return "公式ユーザー";
            case editor:
                return "ARINE公式ライター";
            case specialist:
                return "";
            case arinest_basic:
                return "ARINEST BASIC";
            case arinest_silver:
                return "ARINEST SILVER";
            case arinest_gold:
                return "ARINEST GOLD";
            default:
                return "";
        }
    }
}
