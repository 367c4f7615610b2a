/*
 * Runs each create, update, remove, find and findAll call in its own transaction on one static
 * Hibernate session that every GenericDao instance shares, whatever its type argument. Each call
 * runs begin, the operation, commit, then close in a finally block, so a failure before commit is
 * rolled back.
 */
package br.upe.dsc.mphyscas.repository.dao;

import br.upe.dsc.mphyscas.repository.util.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class GenericDao<T> {
	private static Session session = HibernateUtil.getSession();

	public void create(T obj) {
		begin();
		try {
			session.persist(obj);
			commit();
		} finally {
			close();
		}
	}

	public void update(T obj) {
		begin();
		try {
			session.update(obj);
			session.save(obj);
			commit();
		} finally {
			close();
		}
	}

	public void remove(T obj) {
		begin();
		try {
			session.delete(obj);
			commit();
		} finally {
			close();
		}
	}
	/**
	 * Any session still open is closed first, so each call starts on a fresh session.
	 */
	private static void begin() {
		if (session != null && session.isOpen()) {
			session.close();
		}
		session = HibernateUtil.getSession();
		session.beginTransaction();
	}
	private static void close() {
		if (session.getTransaction().isActive()) {
			session.getTransaction().rollback();
		}
		session.close();
	}
	private static void commit() {
		session.getTransaction().commit();
	}
	@SuppressWarnings("unchecked")
	public T find(Class<T> classe, int key) {
		begin();
		try {
			T result = session.get(classe, key);
			commit();
			return result;
		} finally {
			close();
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> findAll(Class<T> classe) {
		begin();
		try {
		String nome = classe.getName();
		// For "a.b.Phenomenon" the substring after the last dot is "Phenomenon", the entity name
		// HQL expects; with no dot, -1 + 1 keeps the whole name.
		int i = nome.lastIndexOf(".");
		nome = nome.substring(i+1);
		Query query = session.createQuery("from " + nome);
		List<T> list = query.list();
		commit();
		return list;
		} finally {
			close();
		}
	}
}
