package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * The suppliers a team works with, each with its member levels and the team's current level.
 */
public class TeamCoopSuppliersBean {
    public List<CoopSupplier> coop_suppliers;

    public List<CoopSupplier> getCoop_suppliers() {
        return coop_suppliers;
    }

    public static class CoopSupplier {
        public String supplier_id;
        public String supplier_name;
        public List<Level> levels;
        public String level_id;
    }

    public static class Level {
        public String level_id;
        public String level_name;
    }
}
