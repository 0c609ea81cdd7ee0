/*
 * Holds one guild shop row as text: name, buy and sell prices, unlock condition and description,
 * plus a collapse flag a list can flip to fold or unfold the row. Every String starts null and
 * collapse starts false until a setter runs.
 */
package deploy.com.sv_guide.entity;

/**
 * One guild shop entry. collapse is true while the row is closed.
 */
public class guild {

    private String name;
    private String buy;
    private String sell;
    private String unlock;
    private String description;
    /**
     * Defaults to false, so a new row counts as open until setCollapse(true) is called.
     */
    private boolean collapse;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getSell() {
        return sell;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public String getUnlock() {
        return unlock;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }
}
