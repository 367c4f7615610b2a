/*
 * BLAS operation levels with display labels from toString, so BLASII prints as "BLAS II" and plain
 * BLAS prints as "BLAS".
 */
package br.upe.dsc.mphyscas.core.operation;

public enum EBlasType {

    BLAS {
        @Override
        public String toString() {
            return "BLAS";
        }
    },
    BLASI {
        @Override
        public String toString() {
            return "BLAS I";
        }
    },
    BLASII {
        @Override
        public String toString() {
            return "BLAS II";
        }
    },
    BLASIII {
        @Override
        public String toString() {
            return "BLAS III";
        }
    };

}
