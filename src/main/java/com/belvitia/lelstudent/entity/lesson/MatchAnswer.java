/*
 * Holds four parallel lists: the left and right values and their leftType and rightType.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of a matching question: the left and right values in matching order, with their types.
 */
public class MatchAnswer implements Serializable {

    /**
     * Position i of left pairs with position i of right, and leftType at i gives the type of left
     * at i; so left [a,b] with right [x,y] pairs a with x and b with y, and keeping the lists
     * equal in length is up to whoever fills them.
     */
    private List<String> left;
    private List<String> right;
    private List<String> leftType;
    private List<String> rightType;

    public List<String> getLeft() {
        return left;
    }

    public void setLeft(List<String> left) {
        this.left = left;
    }

    public List<String> getRight() {
        return right;
    }

    public void setRight(List<String> right) {
        this.right = right;
    }

    public List<String> getLeftType() {
        return leftType;
    }

    public void setLeftType(List<String> leftType) {
        this.leftType = leftType;
    }

    public List<String> getRightType() {
        return rightType;
    }

    public void setRightType(List<String> rightType) {
        this.rightType = rightType;
    }
}
