/*
 * List row for a multi-type adapter that pairs a course child item with an order id. Each of the
 * two constructors fills one of two child DTO types and leaves the other null. getItemType hands
 * adapterType to the adapter.
 */
package com.renvenia.lzcu.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvenia.lzcu.entity.io.ChildChapterData;
import com.renvenia.lzcu.entity.io.CourseDetailData;

public class ChildData implements MultiItemEntity {

    /**
     * Reported by both getItemType and getAdapterType.
     */
    private int adapterType;
    private ChildChapterData.DataDTO childrenDTO;
    private CourseDetailData.DataDTO.CourseListDTO.ChildrenDTO child;
    /**
     * Order id carried with either child type.
     */
    private String orderId;

    /**
     * Fills child and leaves childrenDTO null; the parameter is named childrenDTO but is stored in
     * child.
     */
    public ChildData(int adapterType,String orderId,
                     CourseDetailData.DataDTO.CourseListDTO.ChildrenDTO childrenDTO) {
        this.adapterType = adapterType;
        this.orderId = orderId;
        this.child = childrenDTO;
    }

    public CourseDetailData.DataDTO.CourseListDTO.ChildrenDTO getChild() {
        return child;
    }

    public void setChild(CourseDetailData.DataDTO.CourseListDTO.ChildrenDTO child) {
        this.child = child;
    }

    /**
     * Fills childrenDTO and leaves child null, so readers must check which field matches the row
     * type.
     */
    public ChildData(int adapterType, String orderId,
                     ChildChapterData.DataDTO childrenDTO) {
        this.adapterType = adapterType;
        this.orderId = orderId;
        this.childrenDTO = childrenDTO;
    }

    public ChildChapterData.DataDTO getChildrenDTO() {
        return childrenDTO;
    }

    public void setChildrenDTO(ChildChapterData.DataDTO childrenDTO) {
        this.childrenDTO = childrenDTO;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int getItemType() {
        return adapterType;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }
}
