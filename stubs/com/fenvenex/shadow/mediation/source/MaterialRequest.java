// Stand-in for the shadow ad mediation SDK's request for native material (com.fenvenex.shadow.mediation.source.MaterialRequest).
package com.fenvenex.shadow.mediation.source;

public class MaterialRequest {
    private String slotType;
    private int count = 1;
    private int width;
    private int height;

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
