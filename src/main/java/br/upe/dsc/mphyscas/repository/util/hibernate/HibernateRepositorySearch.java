/*
 * Turns object types and filters into one HQL query, run in its own transaction with each type
 * aliased as itself, and returns the rows found. Type and field names go through checkIdentifier
 * before entering the query text, while key words are bound as parameters. Any failure, including
 * a rejected identifier, rolls back an active transaction and becomes an AssertException carrying
 * the cause's message.
 */
package br.upe.dsc.mphyscas.repository.util.hibernate;

import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.IRepositorySearch;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.StringType;

public class HibernateRepositorySearch implements IRepositorySearch {

	@Override
	public List<Object> search(List<String> objectTypes, List<Filter> filters) throws AssertException {
		String tables = "";
		String fields = "";
		List<Object> keyWords = new ArrayList<Object>();
		Session session = null;
		try
		{
			session = HibernateUtil.getSession();
			session.beginTransaction();
			
			for (String type : objectTypes) {
				if(!tables.equals(""))
					tables+=", ";
	
				checkIdentifier(type, false);
				// Types ["A", "B"] give "A as A, B as B", so filters can use the type name itself
				// as the alias.
				tables+=type+" as "+type;
				
				
			}
			
			for (Filter filter : filters) {
				if(!fields.equals(""))
					fields+=" AND ";
				
				// the key word is bound as a named parameter instead of being inlined in the query
				fields += "("+checkIdentifier(filter.getType(), false)+"."+checkIdentifier(filter.getField(), true)+"=:keyWord"+keyWords.size()+")";
				keyWords.add(filter.getKeyWord());
				
			}
			
			// One type A with filters (A, name) and (A, code) gives "FROM A as A WHERE
			// (A.name=:keyWord0) AND (A.code=:keyWord1)"; with no filters the WHERE part is left
			// out.
			String query = "FROM "+tables;
			if ( !fields.equals("") )
				query += " WHERE "+fields;
			
			System.out.println(Util.getInstallationPath());
			Query hqlQuery = session.createQuery(query);
			// Bound as strings, which the database converts for number fields such as code.
			for (int i = 0; i < keyWords.size(); i++)
				hqlQuery.setParameter("keyWord"+i, keyWords.get(i), StringType.INSTANCE);
			List<Object> result = hqlQuery.list();
			// Ends the transaction so its connection goes back to the pool; the session stays
			// open, so the found objects still load their collections.
			session.getTransaction().commit();
			return result;
		}
		
		catch(Exception e)
		{
			if (session != null && session.getTransaction().isActive())
				session.getTransaction().rollback();
			throw new AssertException("Error occurred when trying to connect to the data base.", e.getMessage());
		}
	}

	/**
	 * Accepts a Java identifier, or with allowPath a dotted path of them: "owner.name" passes,
	 * while "a..b", ".a" and "a." fail, because a dot is skipped only right after an identifier
	 * character and a trailing dot leaves start true.
	 */
	private static String checkIdentifier(String name, boolean allowPath) {
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException("Invalid identifier: " + name);
		boolean start = true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (allowPath && c == '.' && !start) {
				start = true;
				continue;
			}
			if (start ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c))
				throw new IllegalArgumentException("Invalid identifier: " + name);
			start = false;
		}
		if (start)
			throw new IllegalArgumentException("Invalid identifier: " + name);
		return name;
	}

}
