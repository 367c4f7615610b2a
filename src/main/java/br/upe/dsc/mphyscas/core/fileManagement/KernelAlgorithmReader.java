package br.upe.dsc.mphyscas.core.fileManagement;

import br.upe.dsc.calo.simplex.SimplexReader2;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.exception.AssertException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This class reads the kernel algorithm, stores it internally and provides
 * access to its data.
 * 
 */
public class KernelAlgorithmReader
{

	/** The kernel tasks. */
	private List<KernelTask> kernelTasks;

	/** The block tasks. */
	private HashMap<String, List<KernelTask>> blockTasks;

	/** The data collected from the algorithm about the system. */
	private HashMap<Integer, String> systemData;

	/** The reader to be used. */
	private SimplexReader2 sxReader;

	/**
	 * Reads the kernel algorithm.
	 * 
	 * @param path
	 *            the XML content of the kernel algorithm
	 */

	public void readKernelAlgorithm(String path) throws AssertException
	{
		// Each call replaces all three collections, so data from an earlier read is discarded
		// rather than merged.
		kernelTasks = new LinkedList<KernelTask>();
		blockTasks = new HashMap<String, List<KernelTask>>(0);
		systemData = new HashMap<Integer, String>(0);
		try
		{
			// The argument is the XML text itself, not a file path. It is converted to bytes with
			// the platform default charset.
			InputStream istr = new ByteArrayInputStream(path.getBytes());
			this.sxReader = new SimplexReader2(istr);

			sxReader.load();

			// The root element must be Kernel, compared case-insensitively. Otherwise the
			// AssertException reaches the caller, because none of the catches below handle it.
			if (sxReader.getCurrentTagName().equalsIgnoreCase("Kernel"))
			{
				// Without a KernelAlgorithm element, kernelTasks stays empty but system data is
				// still read.
				if (sxReader.enter("KernelAlgorithm"))
				{
					fillList(kernelTasks, "Task");
					sxReader.exit();
				}
			}
			else
			{
				// Could not find the Kernel tag.
				throw new AssertException("Kernel not found.", "The <Kernel> tag had not been found.");
			}

			// This runs after exit(), so SystemData is looked up as a child of Kernel.
			readSystemData();

		}
		catch (ParserConfigurationException | IOException | SAXException e)
		{
			// Parse and I/O failures are reported to the caller as an AssertException.
			throw new AssertException("Kernel algorithm not read.", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Recursively fills the structure of kernel tasks stored within this class.
	 * 
	 * @param list
	 *            the list
	 * @param node
	 *            the node
	 */
	private void fillList(List<KernelTask> list, String node)
	{
		// Each call lists the Task children of the current node. The recursive call below lists
		// the children of the task just entered, so the nesting of the XML is kept in the tree.
		sxReader.listNodes(node);
		if (sxReader.enterList())
		{
			do
			{
				KernelTask ts = new KernelTask();
				ts.setTag(sxReader.getNodeAttribute("tag"));
				ts.setDescription(sxReader.getNodeAttribute("description"));
				ts.setBlock(sxReader.getNodeAttribute("block"));
				ts.setHelp(sxReader.getNodeAttribute("help"));

				// A task with an empty block attribute is kept only in the tree. Any other task is
				// also grouped under its block name, in document order.
				if (!ts.getBlock().equals(""))
				{
					if (blockTasks.get(ts.getBlock()) != null)
					{
						blockTasks.get(ts.getBlock()).add(ts);
					}
					else
					{
						List<KernelTask> l1 = new LinkedList<KernelTask>();
						l1.add(ts);
						blockTasks.put(ts.getBlock(), l1);
					}
				}

				List<KernelTask> ls = new LinkedList<KernelTask>();
				fillList(ls, "Task");

				ts.setChildren(ls);
				list.add(ts);
			}
			while (sxReader.gotoNext());
		}
		// exitList runs whether or not enterList found any nodes.
		sxReader.exitList();
	}

	/**
	 * Reads the system data.
	 */
	private void readSystemData()
	{
		if (sxReader.enter("SystemData"))
		{
			// It has system data
			sxReader.listNodes("Data");
			if (sxReader.enterList())
			{
				do
				{
					// A non-integer index throws NumberFormatException, which readKernelAlgorithm
					// does not catch. A repeated index overwrites the earlier entry.
					int index = Integer.parseInt(sxReader.getNodeAttribute("index"));
					String qty = sxReader.getNodeAttribute("variable");
					// For example, variable "u" and description "disp" give "u (disp)".
					qty += " (";
					qty += sxReader.getNodeAttribute("description");
					qty += ")";

					systemData.put(index, qty);
				}
				while (sxReader.gotoNext());
			}
			sxReader.exitList();
			sxReader.exit();
		}
	}

	/**
	 * Gets the kernel tasks.
	 * 
	 * @return the kernelTasks
	 */
	public List<KernelTask> getKernelTasks()
	{
		return kernelTasks;
	}

	/**
	 * Gets the block tasks.
	 * 
	 * @return the blockTasks
	 */
	public HashMap<String, List<KernelTask>> getBlockTasks()
	{
		return blockTasks;
	}

	/**
	 * Gets the data collected from the algorithm about the system.
	 * 
	 * @return the systemData
	 */
	public HashMap<Integer, String> getSystemData()
	{
		return systemData;
	}

}
