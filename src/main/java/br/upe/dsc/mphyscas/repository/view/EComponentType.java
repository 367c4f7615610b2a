package br.upe.dsc.mphyscas.repository.view;

/**
 * Extends the enum class putting here the list of repository component types
 */
public enum EComponentType {
	KERNEL_ALGORITHM {
		public String toString() {
			return "Kernel Algorithm";
		}
	},
	BLOCK_ALGORITHM {
		public String toString() {
			return "Block Algorithm";
		}
	},
	METHOD {
		public String toString() {
			return "Method (Mesh Generator, Integration Method, Solver)";
		}
	},
	PHENOMENON {
		public String toString() {
			return "Phenomenon";
		}
	},
	/**
	 * The display text is "Weak Form", not the constant name, so lookups by displayed text must
	 * use that text.
	 */
	QUANTITY {
		public String toString() {
			return "Weak Form";
		}
	}
}
