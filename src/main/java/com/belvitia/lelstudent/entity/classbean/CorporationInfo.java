/*
 * Holds a school id and name as a Serializable bean with plain accessors.
 */
package com.belvitia.lelstudent.entity.classbean;

import java.io.Serializable;

/**
 * 学校实体类
 */

public class CorporationInfo implements Serializable {
        private String corporationGuid;//学校id
        private String corporationName;//学校名称
        /**
         * Both getters return the stored strings directly, and those are null until set.
         */
        public String getCorporationGuid() {
            return corporationGuid;
        }

        public void setCorporationGuid(String corporationGuid) {
            this.corporationGuid = corporationGuid;
        }
        public String getCorporationName() {
            return corporationName;
        }

        public void setCorporationName(String corporationName) {
            this.corporationName = corporationName;
        }
}
