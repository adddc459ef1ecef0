/*
 * Places a Signcol within a group by its index there and by whether this spot is its start, its
 * end, or both start and end.
 */
package com.obvira.commons.document.parser.core.element.additional;

public class SigncolPosition {
    private int indexInGrp;
    private Position position;
    private Signcol signcol;

    public int getIndexInGrp() {
        return indexInGrp;
    }

    public Position getPosition() {
        return position;
    }

    public Signcol getSigncol() {
        return signcol;
    }

    public void setIndexInGrp(int indexInGrp) {
        this.indexInGrp = indexInGrp;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setSigncol(Signcol signcol) {
        this.signcol = signcol;
    }

    public static enum Position {
        //开始
        S("开始"),
        //结束
        E("结束"),
        //开始+结束
        W("开始+结束")
        ;

        /**
         * Chinese label for the position, set only by the constructor; no getter is declared for
         * it.
         */
        private String text;

        Position(String text){
            this.text=text;
        }
    }
}
