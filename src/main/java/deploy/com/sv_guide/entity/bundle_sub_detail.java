package deploy.com.sv_guide.entity;

/**
 * One entry of a bundle. Header is the bundle's name; header + "_" + id is its tick key.
 */
public class bundle_sub_detail {

    private String name;
    private String description;
    private String header;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
