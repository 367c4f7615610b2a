/*
 * Categories a method can belong to, each with a readable label from toString, such as "Solver"
 * for SOLVER, while name() still returns the constant name.
 */
package br.upe.dsc.mphyscas.core.method;

/**
 * Possible types of methods
 */
public enum EMethodType {

    GEOMETRY_MESH_GENERATOR {
        @Override
        public String toString() {
            return "Geometry Mesh Generator";
        }
    },
    PHENOMENON_MESH_GENERATOR {
        @Override
        public String toString() {
            return "Phenomenon Mesh Generator";
        }
    },
    INTEGRATION_METHOD {
        @Override
        public String toString() {
            return "Integration Method";
        }
    },
    SOLVER {
        @Override
        public String toString() {
            return "Solver";
        }
    };

}
