package deploy.com.sv_guide.entity;

/**
 * One animal of a category: its name, cost and five-heart sell price as strings, and the category
 * (header) it belongs to.
 */
public class animals {

    private String name;
    private String cost;
    private String fiveheart;
    private String header;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setFiveheart(String fiveheart) {
        this.fiveheart = fiveheart;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
