/*
 * Enumerates the login sources, each with a name string and a numeric id, and resolves either key
 * back to a constant through chained comparisons.
 */
package com.mirelor.user.db.bean;

public enum LoginType {

    MIRELOR("mirelor", 0),

    QQ("QQ",1),

    WEIBO("WEIBO",2),

    JD("JD", 3),

    LEYU("MIAO",4);

    private String name = null;

    private int id = 0;

    LoginType(String name, int Id){
        this.name = name;
        this.id = Id;
    }

    public static LoginType getLoginTypeById(int id){
        // Any id other than 0 to 3 falls through to LEYU, e.g. 9 or -1.
        return id == MIRELOR.getId() ? MIRELOR : (
                id == QQ.getId() ? QQ : (
                        id == WEIBO.getId() ? WEIBO : (
                                id == JD.getId() ? JD : LEYU
                        )
                ));
    }

    public static LoginType getLoginTypeByName(String name){
        // Matches with equals on each name, so a null or unmatched name, or a case difference such
        // as "qq", yields LEYU; LEYU's own name is reached only by this fallthrough.
        return MIRELOR.getName().equals(name) ? MIRELOR : (
                QQ.getName().equals(name) ? QQ : (
                        WEIBO.getName().equals(name) ? WEIBO : (
                                JD.getName().equals(name) ? JD : LEYU
                        )
                ));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the shared constant for the whole process, which shifts what both lookups match.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
