// { "framework": "Vue" }
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', { style: { flex: 1, justifyContent: 'center', alignItems: 'center' } }, [
      h('text', { style: { fontSize: '32px', color: '#666666' } }, '页面加载失败，请检查网络后重试')
    ]);
  }
});
