package cn.sylatia.wordhandle.bean.ground;

/**
 * One row of a group: a key and what it does.
 */
public class Member {

    public String key;
    public String desc;

    public Member(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }
}
