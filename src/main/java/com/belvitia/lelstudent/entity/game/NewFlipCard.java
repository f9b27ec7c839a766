/*
 * Holds the data for the newer flip-card game as Serializable beans nested two levels deep. The
 * outer object wraps one TemplateOutBean. That bean holds a guide video URL, module and template
 * codes, a list of ListBean rounds and a list of FlipGameBackgroundInfo entries. Each ListBean
 * pairs an int index with its NewFlipCardItem cards.
 */
package com.belvitia.lelstudent.entity.game;

import java.io.Serializable;
import java.util.List;

/**
 * 新版翻牌实体类
 *
 */

public class NewFlipCard implements Serializable {


    /**
     * templateOut is null until set, so readers must check it before going down to the card lists.
     */
    private TemplateOutBean templateOut;

    public TemplateOutBean getTemplateOut() {
        return templateOut;
    }

    public void setTemplateOut(TemplateOutBean templateOut) {
        this.templateOut = templateOut;
    }

    /**
     * The nested types are static, so they can be created without an outer NewFlipCard instance.
     * They are Serializable, so the whole tree can be serialized along with the outer object.
     */
    public static class TemplateOutBean implements Serializable {
        private String guideVideoUrl;
        private String moduleCode;
        private String templateCode;
        private List<ListBean> list;
        /**
         * Only a getter is declared for this list, and no code here assigns it, so it reads null
         * unless it is filled from outside these methods.
         */
        private List<FlipGameBackgroundInfo> osSeriesPictureList;

        public String getGuideVideoUrl() {
            return guideVideoUrl;
        }

        public void setGuideVideoUrl(String guideVideoUrl) {
            this.guideVideoUrl = guideVideoUrl;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        public String getTemplateCode() {
            return templateCode;
        }

        public void setTemplateCode(String templateCode) {
            this.templateCode = templateCode;
        }

        public List<ListBean> getList() {
            return list;
        }

        public List<FlipGameBackgroundInfo> getOsSeriesPictureList() {
            return osSeriesPictureList;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each ListBean ties an int index to its list of cards; index reads 0 when unset.
         */
        public static class ListBean implements Serializable{
            private int index;
            private List<NewFlipCardItem> outList;

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public List<NewFlipCardItem> getOutList() {
                return outList;
            }

            public void setOutList(List<NewFlipCardItem> outList) {
                this.outList = outList;
            }

        }
    }
}
