package com.dorrerio.nirvana.car.entities;

/**
 * A category or tab: the label shown and the type value sent to the server.
 */
public class ClassifyEntity {
    private String classifyName;
    private String type;

    public ClassifyEntity() {
    }

    public ClassifyEntity(String classifyName, String type) {
        this.classifyName = classifyName;
        this.type = type;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getType() {
        return type;
    }

    /**
     * The label, which is what a tab strip shows for it.
     */
    @Override
    public String toString() {
        return classifyName;
    }
}
