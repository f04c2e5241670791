package cn.sylatia.wordhandle.bean.ground;

import java.util.List;

/**
 * A group of the hotkey list: its title and its rows.
 */
public class Team {

    public String title;
    public List<Member> members;

    public Team(String title, List<Member> members) {
        this.title = title;
        this.members = members;
    }
}
