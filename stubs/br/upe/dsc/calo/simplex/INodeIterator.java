// Stand-in for the outside library br.upe.dsc.calo.simplex (not served by any registry): a small
// DOM-based replacement written from its callers in this project.
package br.upe.dsc.calo.simplex;

/**
 * Callback of {@link SimplexReader2#iterate(String, INodeIterator)}. The reader is positioned on the
 * matching child and i is its 1-based position among the children with that name.
 */
public interface INodeIterator {

	void execute(SimplexReader2 sxReader, int i);
}
