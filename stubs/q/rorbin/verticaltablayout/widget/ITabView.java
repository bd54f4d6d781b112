/*
 * Stand-in for ITabView of the VerticalTabLayout library (q.rorbin.verticaltablayout), which no
 * registry serves: the descriptions a TabAdapter hands out for a tab. Only TabTitle carries
 * anything the app sets (its text and its selected / normal text colours, as colour ints); the
 * app supplies no icons or badges, so TabIcon and TabBadge are bare types.
 */
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    class TabBadge {
    }

    class TabIcon {
    }

    class TabTitle {
        final String content;
        final int colorSelected;
        final int colorNormal;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFF000000;
            private int colorNormal = 0xFF808080;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            /** Text colours (colour ints, not resource ids) of the selected and the other tabs. */
            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
