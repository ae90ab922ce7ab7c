/*
 * Carries one activity between the database and the rest of the app. ActivityDaoImpl fills the
 * public fields straight from cursor rows, and ActivityInsertionAdapter reads them when writing.
 * The setters only assign. Because the class is Serializable, an instance can be passed whole
 * wherever Java serialization is used.
 */
package app.model;

import java.io.Serializable;

public final class Activity2 implements Serializable {

    public int id;
    public int categoryId;
    public String name;
    public String description;
    /**
     * remark is not among the columns ActivityDaoImpl reads or ActivityInsertionAdapter writes, so
     * it does not survive a round trip through the database.
     */
    public String remark;
    public int position;
    public int amountLimit;
    public int usedCounter;
    public String photo;
    public String video;
    /**
     * start, then position, orders every list ActivityDaoImpl returns.
     */
    public int start;
    public int end;
    public boolean canRegister;
    public int registered;
    public boolean hideDates;

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    public void setHideDates(boolean hideDates) {
        this.hideDates = hideDates;
    }

    public void setAmountLimit(int amountLimit) {
        this.amountLimit = amountLimit;
    }

    public void setUsedCounter(int usedCounter) {
        this.usedCounter = usedCounter;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
