/*
 * Generates a C++ source file that defines a singleton componentFactory and its build methods,
 * each a switch that maps an integer code to an expression. main opens the output through
 * initialize, appends each section in a fixed order through the shared static PrintWriter, then
 * closes it. The kernel and block algorithm switches take their cases from the Phenomenon rows
 * read through GenericDao. The weak form, vector field and solver switches take theirs from the
 * two lists filled in initialize. Every write method needs initialize to have run first, since pw
 * starts null.
 */
package br.upe.dsc.mphyscas.repository.fileManagement;

import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.repository.dao.GenericDao;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class CodeGenerator {
	public static File arquivo = new File(
			"c:\\\\book\\fabrica.cpp");
	public static GenericDao<Phenomenon> generic = new GenericDao<Phenomenon>();
	public static FileWriter writer;
	public static PrintWriter pw;
	/**
	 * Codes and names for the outer switch of buildGphenWF and for the switches of
	 * buildGVectorField and buildSolver.
	 */
	public static List<Phenomenon> lista;
	/**
	 * Codes and names for the inner weak form switch repeated inside every outer case of
	 * buildGphenWF.
	 */
	public static List<Phenomenon> lista2;

	/**
	 * Emits the includes, the static instance pointer, a constructor that stores itself as
	 * instance, and getInstance, which creates an instance only while it is still NULL.
	 */
	public static void writeHeader() {
		pw.println("#include \"../../MPhyScas/MPhyScasHDR.h\"");
		pw.println("#include \"../hdr/componentFactory.h\"");
		pw.println("#include \"../Components/componentsHDR.h\"");
		pw.println("#include <string>");
		pw.println();
		pw.println("using namespace mph;");
		pw.println();
		pw.println("componentFactory *componentFactory::instance = NULL;");
		pw.println();
		pw.println("componentFactory::componentFactory(){");
		pw.println("\t instance = this;");
		pw.println("}");
		pw.println();
		pw.println("componentFactory::~componentFactory(){");
		pw.println("}");
		pw.println();
		pw.println("componentFactory *componentFactory::getInstance(){");
		pw.println("\t if(!instance){");
		pw.println("\t \t instance = new componentFactory;");
		pw.println("}");
		pw.println("return instance;");
		pw.println("}");
		pw.println();
	}

	public static void initialize() {
		try {

			// FileWriter truncates an existing file. Any exception here is rethrown with its cause,
			// so every write method depends on this block having succeeded.
			writer = new FileWriter(arquivo);
			pw = new PrintWriter(writer);
			lista = new ArrayList<Phenomenon>();
			lista2 = new ArrayList<Phenomenon>();
			lista.add(new Phenomenon(4, "Vassoura"));
			lista.add(new Phenomenon(5, "computador"));
			lista2.add(new Phenomenon(1, "UFPE"));
			lista2.add(new Phenomenon(2, "UFCG"));
		} catch (Exception e) {
			throw new RuntimeException(e);
			
		}
	}

	public static void writeKernelAlght() {
		List<Phenomenon> fenomenos = new ArrayList<Phenomenon>();
		fenomenos = generic.findAll(Phenomenon.class);

		pw.println("kernelAlgth *componentFactory::buildKernelAlgorithm(int cd){");
		pw.println("\t kernelAlgth *kalg = NULL;");
		pw.println("\t switch(cd){");
		// Each row becomes one case: code 7 with name X prints "case 7:" then "kalg = X;", so the
		// name must be a valid C++ expression. With no rows only the default branch remains, which
		// logs cd and returns kalg, still NULL.
		for (Phenomenon f : fenomenos) {
			pw.println("\t \t case " + f.getCode() + ":");
			pw.println("\t \t \t kalg = " + f.getName() + ";");
			pw.println("\t \t \t break;");
		}
		pw.println("\t \t default:");
		pw.println("\t \t \t cout << \"Unknown kernelAlgth code - componentFactory::buildKernelAlgorithm - code = \" << cd << endl;");
		pw.println("\t}");
		pw.println("\t return kalg;");
		pw.println("}");
		pw.println();
	}

	public static void writeBlockAlght() {
		List<Phenomenon> fenomenos = new ArrayList<Phenomenon>();
		// The table is read again, so this switch gets the same cases as buildKernelAlgorithm.
		fenomenos = generic.findAll(Phenomenon.class);

		pw.println("blockAlgth *componentFactory::buildBlockAlgth(int cd){");
		pw.println("\t blockAlgth *balg = NULL;");
		pw.println("\t switch(cd){");
		for (Phenomenon f : fenomenos) {
			pw.println("\t \t case " + f.getCode() + ":");
			pw.println("\t \t \t balg = " + f.getName() + ";");
			pw.println("\t \t \t break;");
		}
		pw.println("\t \t default:");
		pw.println("\t \t \t cout << \"Unknown BlockAlgth code - componentFactory::buildBlockAlgorithm - code = \" << cd << endl;");
		pw.println("\t}");
		pw.println("\t return balg;");
		pw.println("}");
		pw.println();
	}

	public static void writePehn() {

		pw.println("Phenomenon *componentFactory::buildGPhen(int cd){");
		// The generated method ignores cd; every code yields a new gPhenomenon_P.
		pw.println("\t Phenomenon *gPhen = new gPhenomenon_P;");
		pw.println("\t return gPhen;");
		pw.println("}");
	}

	public static void writeGphen() {

		pw.println("WeakForm *componentFactory::buildGphenWF(int gPcd, int wfCd){");
		pw.println("\t WeakForm *wf = NULL;");
		pw.println("\t switch(gPcd){");
		// Every outer case holds a full copy of the inner switch: with the lists from initialize,
		// outer cases 4 and 5 each contain inner cases 1 and 2, four inner cases in all.
		for (Phenomenon f : lista) {
			pw.println("\t \t case " + f.getCode() + ":");
			pw.println("\t \t \t switch(wfCd){");
			for (Phenomenon d : lista2) {
				pw.println("\t \t \t \t case " + d.getCode() + ":");
				pw.println("\t \t \t \t \t wf = " + d.getName() + ";");
				pw.println("\t \t \t \t \t break;");
			}
			pw.println("\t \t \t \t default:");
			pw.println("\t \t \t \t \t cout << \"Unknown WeakForm code - componentFactory::buildGphenWF"
					+ " - phenCd = \" << gPcd << \", wfCd = \" << wfCd << endl;");
			pw.println("\t \t \t \t \t return NULL;");
			pw.println("\t \t \t }");
			// After a matched inner case breaks out of the inner switch, this ends the outer case,
			// so control reaches return wf with the inner assignment.
			pw.println("\t \t break;");
		}
		pw.println("\t \t default:");
		pw.println("\t \t \t cout << \"Unknown Phenomenon code - componentFactory::buildGphenWF - code = \" << gPcd << endl;");
		pw.println("\t \t \t return NULL;");
		pw.println("\t }");
		pw.println("\t return wf;");
		pw.println("}");
	}

	public static void writeVectorField() {
		pw.println("gVectorField *componentFactory::buildGVectorField(int *typ){");
		// The generated method checks for a NULL typ before reading typ[0], the only element its
		// switch uses.
		pw.println("\t if(!typ){");
		pw.println("\t \t cout << \"There is not type to build gVectorField - componentFactory::buildGVectorField\" << endl;");
		pw.println("\t \t return NULL;");
		pw.println("\t}");
		pw.println("\t gVectorField *vec = NULL;");
		pw.println("\t switch(typ[0]){");
		for (Phenomenon f : lista) {
			pw.println("\t \t case " + f.getCode() + ":");
			pw.println("\t \t \t vec\t= " + f.getName() + ";");
			pw.println("\t \t \t break;");
		}
		pw.println("\t \t default:");
		pw.println("\t \t \t cout << \"Unknown gVectorField type - componentFactory::buildGVectorField - gVfType = \" << typ[0] << endl;");
		pw.println("\t \t \t return NULL;");
		pw.println("\t}");
		pw.println("\t return vec;");
		pw.println("}");
	}

	public static void writeSolver() {
		pw.println("Solver *componentFactory::buildSolver(int cd){");
		pw.println("\t Solver *slvr = NULL;");
		pw.println("\t switch(cd){");
		// Uses the same lista entries as buildGVectorField, so both switches accept the same
		// codes.
		for (Phenomenon f : lista) {
			pw.println("\t \t case " + f.getCode() + ":");
			pw.println("\t \t \t slvr\t= " + f.getName() + ";");
			pw.println("\t \t \t break;");
		}
		pw.println("\t \t default:");
		pw.println("\t \t \t cout << \"Unknown Solver code - componentFactory::buildSolver - cd =  \" << cd << endl;");
		pw.println("\t \t \t return NULL;");
		pw.println("\t}");
		pw.println("\t return slvr;");
		pw.println("}");
		pw.println();
	}

	/**
	 * An IOException is printed rather than rethrown, so main still ends normally.
	 */
	public static void closeAll() {
		try {
			writer.close();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		// initialize has to come first to open pw; the order of the remaining calls is the order
		// of the definitions in the generated file.
		initialize();
		writeHeader();
		writeKernelAlght();
		writeBlockAlght();
		writePehn();
		writeGphen();
		writeVectorField();
		writeSolver();
		closeAll();
	}
}
