/*
 * Holds a three-level region tree. Each ProvinceBeanNew carries a list of CityBeanNew, and each
 * CityBeanNew carries a list of AreasBeanNew, with the same six scalar fields (areaCode, areaName,
 * id, levelId, longCode, pid) at every level. All three classes implement IPickerViewData by returning
 * areaName from getPickerViewText, so code that works through IPickerViewData sees only the name. Nothing here
 * checks or copies values: every getter returns the stored value or list reference as it is.
 */
package com.kc.intelpaint.houselist.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceBeanNew implements IPickerViewData {
    private String areaCode;
    private String areaName;
    private int id;
    private int levelId;
    private String longCode;
    private String pid;
    /**
     * Null unless assigned through setChildAreas. The getter returns this same list, so any change
     * made through it is seen by everyone holding the province.
     */
    private List<CityBeanNew> childAreas;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * The text comes from areaName alone. A null areaName is returned as null, and changing
     * areaName later changes what this returns.
     */
    @Override
    public String getPickerViewText() {
        return areaName;
    }

    public List<CityBeanNew> getChildAreas() {
        return childAreas;
    }

    public int getId() {
        return id;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLongCode() {
        return longCode;
    }

    public String getPid() {
        return pid;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setChildAreas(List<CityBeanNew> childAreas) {
        this.childAreas = childAreas;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLongCode(String longCode) {
        this.longCode = longCode;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Middle level of the tree. As a static nested class it holds no link to an enclosing
     * ProvinceBeanNew, so it can be built on its own and placed in any province's list.
     */
    public static class CityBeanNew implements IPickerViewData {
        private String areaCode;
        private String areaName;
        private int id;
        private int levelId;
        private String longCode;
        private String pid;
        /**
         * Same sharing rule as the province list: null until set, and returned without a copy.
         */
        private List<AreasBeanNew> childAreas;

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        @Override
        public String getPickerViewText() {
            return areaName;
        }

        public List<AreasBeanNew> getChildAreas() {
            return childAreas;
        }

        public int getId() {
            return id;
        }

        public int getLevelId() {
            return levelId;
        }

        public String getLongCode() {
            return longCode;
        }

        public String getPid() {
            return pid;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setChildAreas(List<AreasBeanNew> childAreas) {
            this.childAreas = childAreas;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public void setLongCode(String longCode) {
            this.longCode = longCode;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        /**
         * Leaf level. It has no childAreas field, so the tree always ends after three levels; code
         * outside reaches it as ProvinceBeanNew.CityBeanNew.AreasBeanNew.
         */
        public static class AreasBeanNew implements IPickerViewData {
            private String areaCode;
            private String areaName;
            private int id;
            private int levelId;
            private String longCode;
            private String pid;

            public String getAreaCode() {
                return areaCode;
            }

            public String getAreaName() {
                return areaName;
            }

            @Override
            public String getPickerViewText() {
                return areaName;
            }

            public int getId() {
                return id;
            }

            public int getLevelId() {
                return levelId;
            }

            public String getLongCode() {
                return longCode;
            }

            public String getPid() {
                return pid;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public void setLongCode(String longCode) {
                this.longCode = longCode;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }
        }
    }
}
